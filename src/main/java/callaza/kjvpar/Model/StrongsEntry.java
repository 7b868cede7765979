package callaza.kjvpar.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A Strong's dictionary entry; number carries its G, e.g. G3056.
 */
@DatabaseTable(tableName = "strongs_entry")
public class StrongsEntry {
	@DatabaseField(id = true)
	private String number;
	@DatabaseField
	private String lemma;
	@DatabaseField
	private String description;

	public String getLemma() {
		return lemma;
	}

	public String getDescription() {
		return description;
	}
}
