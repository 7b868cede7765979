/*
 * Builds the start screen of the navigation drawer: a main list of icon rows (continue reading,
 * start reading, bookmarks, random verse) and a one-row list for settings. Both lists use the
 * inner MyAdapter over fixed ListItem arrays, and the click handlers switch on the row position,
 * so the order of each array decides what its rows do. The continue row's subtitle and target come
 * from the reading preferences in DataLoader. The random row picks a book, chapter and verse
 * through randInt, DataLoader's books map and DatabaseManager counts. Both reading actions start
 * MainActivity from the callback given to DataLoader.load, with book, chapter and scrollToVerse
 * extras.
 */
package callaza.kjvpar.Layout;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import callaza.kjvpar.Activities.BookmarkActivity;
import callaza.kjvpar.Activities.MainActivity;
import callaza.kjvpar.Activities.SelectionActivity;
import callaza.kjvpar.Activities.SettingsActivity;
import callaza.kjvpar.Model.DataLoader;
import callaza.kjvpar.Model.DatabaseManager;
import callaza.kjvpar.R;

/**
 * Extends the framework Fragment class from android.app, not the support library one.
 */
public class DrawerStart extends Fragment {

    /**
     * The system recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public DrawerStart() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_drawer_start, container, false);
        ListView listView = (ListView ) layout.findViewById(R.id.main_listview);
        ListView subListView = (ListView ) layout.findViewById(R.id.main_sub_listview);

        DataLoader loader = DataLoader.getInstance();
        // Reads the saved reading position once, to build the subtitle of the first row.
        DataLoader.ReadingPreference preferences = loader.getReadingPreferences(layout.getContext());
        String book = preferences.getBook();
        final int chapter = preferences.getChapter();
        final int verse = preferences.getVerse();
        String sub = null;
        // A null book or a chapter of 0 leaves sub null, so the row shows no subtitle. Otherwise,
        // for book X, chapter 3 and verse 16, the subtitle reads "X 3:16".
        if(book != null && chapter !=0){
            sub = String.format("%s %d:%d", book, chapter, verse);
        }
        // Row order matters: the main click listener maps positions 0 to 3 onto these entries in
        // this order.
        ListItem items_array[] = new ListItem[]{
                new ListItem(R.drawable.ic_exit_to_app_black_24dp, "Continue Reading", sub),
                new ListItem(R.drawable.ic_chrome_reader_mode_black_24dp, "Start Reading", null),
                new ListItem(R.drawable.ic_grade_black_24dp, "Bookmarks", null),
                new ListItem(R.drawable.ic_help_black_24dp, "Random Verse", null),
        };
        ListItem item_sub_array[] = new ListItem[]{
                new ListItem(R.drawable.ic_settings_black_24dp, "Settings", null),
        };
        MyAdapter adapter = new MyAdapter(layout.getContext(), R.layout.list_item_drawer_main, items_array);
        listView.setAdapter(adapter);
        MyAdapter sub_adapter = new MyAdapter(layout.getContext(), R.layout.list_item_drawer_main, item_sub_array);
        subListView.setAdapter(sub_adapter);

        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the only row of the settings list.
                switch (position){
                    case 0:
                        Intent intent = new Intent(view.getContext(), SettingsActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
                switch (position){
                    case 0:
                        // AdapterView.getItemAtPosition asks the adapter's getItem, which
                        // MyAdapter overrides to return the ListItem from its array.
                        ListItem item = (ListItem)adapterView.getItemAtPosition(position);
                        // A null subtitle means no reading position was saved when the list was
                        // built, so the tap does nothing.
                        if(item.sub != null){
                            DataLoader loader = DataLoader.getInstance();
                            // Preferences are read again at click time rather than reusing the
                            // values captured when the view was built.
                            DataLoader.ReadingPreference preferences = loader.getReadingPreferences(view.getContext());
                            final String book = preferences.getBook();
                            final int chapter = preferences.getChapter();
                            final int verse = preferences.getVerse();
                            // MainActivity is started from this callback passed to
                            // DataLoader.load. The chapter travels as a string, while the verse to
                            // scroll to travels as an int.
                            loader.load(view.getContext(), book, Integer.toString(chapter), new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(view.getContext(), MainActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("book", book);
                                    bundle.putString("chapter", Integer.toString(chapter));
                                    bundle.putInt("scrollToVerse", verse);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(view.getContext(), SelectionActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent2 = new Intent(view.getContext(), BookmarkActivity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        DataLoader loader = DataLoader.getInstance();
                        HashMap<Integer,Integer> booksCursor = loader.getBooksCursor();

                        // Scans the book ids in the map for the smallest and then the largest,
                        // which bound the range the random book id is drawn from.
                        Set<Integer> keys = booksCursor.keySet();
                        int min = Integer.MAX_VALUE;
                        for (int key : keys) {
                            if(key < min) min = key;
                        }

                        int max = 0;
                        for (int key : keys) {
                            if(key > max) max = key;
                        }

                        // Draws a book id within that range, then a chapter from 1 to the chapter
                        // count the map holds for that book. For example, if the drawn book maps
                        // to 28, the chapter falls between 1 and 28.
                        final int random_book_id = DrawerStart.randInt(min, max);
                        int chapter_max = booksCursor.get(random_book_id);
                        final int random_chapter = DrawerStart.randInt(1, chapter_max);

                        DatabaseManager manager = DatabaseManager.getInstance();
                        // The verse is drawn from 1 to the number of verses the database counts
                        // for that book and chapter. The book name is then looked up for load and
                        // for the extras.
                        long versesCount = manager.getCountOfVerses(random_book_id, random_chapter);
                        final int random_verse = DrawerStart.randInt(1, (int) versesCount);
                        final String book = manager.getBookName(random_book_id);

                        loader.load(view.getContext(), book, Integer.toString(random_chapter), new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(view.getContext(), MainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("book", book);
                                bundle.putString("chapter", Integer.toString(random_chapter));
                                bundle.putInt("scrollToVerse", random_verse);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                        break;
                }
            }
        });

        return layout;
    }

    /**
     * Returns a whole number from min to max with both ends included: nextInt(max - min + 1)
     * yields 0 to max - min, and adding min shifts that range. For randInt(1, 3), nextInt(3) gives
     * 0 to 2, so the result is 1 to 3. max must be at least min, since nextInt throws
     * IllegalArgumentException for a bound of zero or less.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }


    /**
     * getCount and getItem read the items array directly instead of ArrayAdapter's own list, so
     * items must be supplied through the three-argument constructor.
     */
    public class MyAdapter extends ArrayAdapter<ListItem> {

        private Context context;
        private int resource;
        private ListItem[] items;

        public MyAdapter(Context context, int resource) {
            super(context, resource);
        }

        public MyAdapter(Context context, int resource, ListItem[] items) {
            super(context, resource);
            this.context = context;
            this.resource = resource;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public ListItem getItem(int position) {
            return items[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderItem holder = null;

            // Inflates the row and looks up its three child views only for a new row; a recycled
            // convertView already carries its HolderItem in the tag.
            if(convertView == null){
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.list_item_drawer_main, parent, false);
                holder = new HolderItem();
                holder.icon = (ImageView)convertView.findViewById(R.id.drawer_main_icon);
                holder.text = (TextView)convertView.findViewById(R.id.drawer_main_text);
                holder.sub = (TextView)convertView.findViewById(R.id.drawer_main_sub);
                convertView.setTag(holder);
            }

            holder = (HolderItem) convertView.getTag();
            holder.text.setText(items[position].text);
            holder.icon.setImageResource(items[position].icon);
            // A recycled row may have shown a subtitle before, so the subtitle is hidden
            // explicitly when this item has none.
            if(items[position].sub != null){
                holder.sub.setText(items[position].sub);
                holder.sub.setVisibility(View.VISIBLE);
            }else{
                holder.sub.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches a row's views so findViewById runs only once per inflated row.
         */
        public class HolderItem {
            private ImageView icon;
            private TextView text;
            private TextView sub;
        }

    }

    /**
     * The private fields are still read directly by the enclosing fragment and adapter, as Java
     * allows within one top-level class. sub also serves as the sign that a saved reading position
     * exists.
     */
    public class ListItem {
        private String text;
        private String sub;
        private int icon;

        public ListItem(int icon, String text, String sub){
            this.text = text;
            this.sub = sub;
            this.icon = icon;
        }
    }

}
