/*
 * Contract a host activity fulfils for its views: verse selection, the concordance switch, the
 * current KJV chapter, its Greek words grouped under integer keys, and three typefaces.
 */
package callaza.kjvpar.Model;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.List;

public interface ActivityProvider {
	public boolean isVerseSet();
	public int getVerseSet();
	public boolean showConcordance();
	
	public List<KjvVerse> getKjvChapter();
	public HashMap<Integer, List<GreekWord>> getGreekVerses();
	
	public Typeface getRobotoTypeface();
	public Typeface getPalatinoTypeface();
	public Typeface getCardoTypeface();
}
