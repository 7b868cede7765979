/*
 * Lets the user pick a book and then a chapter in one shared ListView. onCreate fills it with the
 * name of each book DatabaseManager.getBooks returns, and a book click calls showChapters, which
 * refills the same view with that book's chapter numbers. A chapter click asks DataLoader to load
 * the chapter and starts MainActivity only from DataLoader's callback. show always swaps the
 * adapter and the click listener together, so each listing answers its own clicks.
 */
package callaza.kjvpar.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import callaza.kjvpar.Model.DataLoader;
import callaza.kjvpar.Model.DatabaseManager;
import callaza.kjvpar.Model.KjvBook;
import callaza.kjvpar.R;

/**
 * Start Reading: lists the New Testament books, then the chosen book's chapters; a chosen chapter
 * is loaded and opened.
 */
public class SelectionActivity extends ActionBarActivity {

    /**
     * Both listings use this one view; show replaces its adapter and listener each time.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        setSupportActionBar((Toolbar) findViewById(R.id.app_bar));
        getSupportActionBar().setTitle("Start Reading");
        listView = (ListView) findViewById(R.id.list_selection);

        // Final because the click listener below captures it; the adapter shows this list in the
        // same order, so position indexes it directly.
        final List<String> books = new ArrayList<>();
        for (KjvBook book : DatabaseManager.getInstance().getBooks()) {
            books.add(book.getName());
        }
        show(books, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showChapters(books.get(position));
            }
        });
    }

    private void showChapters(final String book) {
        getSupportActionBar().setTitle(book);
        List<String> chapters = new ArrayList<>();
        // Builds the labels "1" to count; a count of 0 leaves the list empty, so no chapter can be
        // chosen.
        int count = DatabaseManager.getInstance().getBooksChapterCount(book);
        for (int chapter = 1; chapter <= count; chapter++) {
            chapters.add(Integer.toString(chapter));
        }
        show(chapters, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows start at chapter 1, so position 2 (the third row) gives "3"; the chapter
                // travels on as a string.
                final String chapter = Integer.toString(position + 1);
                // MainActivity reads the chapter from DataLoader, so it starts from the callback.
                DataLoader.getInstance().load(SelectionActivity.this, book, chapter, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SelectionActivity.this, MainActivity.class);
                        // The extras are both strings under the keys "book" and "chapter".
                        Bundle bundle = new Bundle();
                        bundle.putString("book", book);
                        bundle.putString("chapter", chapter);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void show(List<String> items, AdapterView.OnItemClickListener listener) {
        // simple_list_item_1 shows each string as one text row.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
    }
}
