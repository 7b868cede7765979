/*
 * Maps one row of the verse table through ORMLite: each annotated field is one column, read back
 * through the getters, and bookmarked is the only field with a setter.
 */
package callaza.kjvpar.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One KJV verse; bookmarked is 1 when the verse is bookmarked, else 0.
 */
@DatabaseTable(tableName = "verse")
public class KjvVerse {
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private int book_id;
	@DatabaseField
	private int chapter;
	@DatabaseField
	private int verse;
	@DatabaseField
	private String text;
	/**
	 * Integer rather than int, so the field can hold null as well as 0 or 1.
	 */
	@DatabaseField
	private Integer bookmarked;

	public int getId() {
		return id;
	}

	public int getBook_id() {
		return book_id;
	}

	public int getChapter() {
		return chapter;
	}

	public int getVerse() {
		return verse;
	}

	public String getText() {
		return text;
	}

	public Integer getBookmarked() {
		return bookmarked;
	}

	public void setBookmarked(Integer bookmarked) {
		this.bookmarked = bookmarked;
	}
}
