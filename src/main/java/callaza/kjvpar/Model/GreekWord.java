package callaza.kjvpar.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One Greek word of a verse: book is the book's name, concordance its English gloss, strongs its
 * Strong's number without the G, and lemma its morphology code.
 */
@DatabaseTable(tableName = "greek_word")
public class GreekWord {
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String book;
	@DatabaseField
	private int chapter;
	@DatabaseField
	private int verse;
	@DatabaseField
	private int wordnr;
	@DatabaseField
	private String word;
	@DatabaseField
	private String concordance;
	@DatabaseField
	private String strongs;
	@DatabaseField
	private String lemma;
	@DatabaseField
	private String translit;

	public int getVerse() {
		return verse;
	}

	public String getWord() {
		return word;
	}

	public String getConcordance() {
		return concordance;
	}

	public String getStrongs() {
		return strongs;
	}

	public String getLemma() {
		return lemma;
	}

	public String getTranslit() {
		return translit;
	}
}
