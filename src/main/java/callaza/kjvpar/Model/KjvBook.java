package callaza.kjvpar.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A book of the Bible; testament_reference_id is 1 for the Old Testament and 2 for the New.
 */
@DatabaseTable(tableName = "book")
public class KjvBook {
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private int testament_reference_id;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
