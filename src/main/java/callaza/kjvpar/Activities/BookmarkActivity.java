/*
 * Shows the user's bookmarked verses in a swipeable list, where each row can delete its bookmark
 * or open its chapter in MainActivity. onCreate loads the bookmarks from the DatabaseManager
 * singleton once, wraps each in a HolderItem, and hands that array to MyAdapter. From then on the
 * adapter's array is the only list state, and deletions replace it with a shorter copy. Opening a
 * verse first asks the DataLoader singleton to load its book and chapter, then starts MainActivity
 * from the Runnable passed to that load, carrying the verse number to scroll to.
 */
package callaza.kjvpar.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import callaza.kjvpar.Layout.DividerItemDecoration;
import callaza.kjvpar.Model.DataLoader;
import callaza.kjvpar.Model.DatabaseManager;
import callaza.kjvpar.Model.KjvVerse;
import callaza.kjvpar.R;

public class BookmarkActivity extends ActionBarActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Shared database singleton, used both here and inside the adapter to look up book names and
     * clear bookmarks.
     */
    private DatabaseManager manager;

    /**
     * Read once in onCreate; deleting rows later changes the adapter's array, not this list.
     */
    private List<KjvVerse> bookmarks;

    /**
     * Looks up the platform's status bar height by resource name and returns it in pixels, or 0
     * when the identifier is not found (getIdentifier returns 0), so the toolbar simply gets no
     * extra top padding.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);


        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bookmarks");

        //make the topbar to go behind the statusbar
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0);

        // create our manager instance after the content view is set
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);
        // set a semi-transparent dark tint for the system bars
        tintManager.setTintColor(Color.parseColor("#20000000"));

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_bookmarks);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        manager = DatabaseManager.getInstance();

        // Everything shown is fetched here, so bookmarks added elsewhere appear only when the
        // activity is created again.
        bookmarks = manager.getBookmarks();

        // Show text to populate warning if no bookmarks.
        TextView textViewHidden = (TextView) findViewById(R.id.textView_bookmark);
        // The empty-list notice keeps its layout visibility when there are no bookmarks and is
        // hidden otherwise; the delete handler shows it again once the last row is removed.
        if (bookmarks.size() > 0){
            textViewHidden.setVisibility(View.GONE);
        }

        // One HolderItem per bookmark, in the order the database returned them, so row position i
        // shows bookmarks.get(i) until the first deletion.
        HolderItem[] holderItems = new HolderItem[bookmarks.size()];
        for(int i = 0; i < holderItems.length;i++){
            holderItems[i] = new HolderItem(bookmarks.get(i));
        }
        MyAdapter myAdapter = new MyAdapter(holderItems);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bookmark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        switch (item.getItemId()) {
            // The Up arrow just closes this screen; any other item id falls through to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Binds HolderItems to swipeable rows and owns the live array of rows, so deletions and the
     * empty notice are handled here rather than in the activity.
     */
    public class MyAdapter extends RecyclerSwipeAdapter<MyAdapter.ViewHolder> {
        /**
         * Replaced, not edited, on deletion; getItemCount and every bind read its current length
         * and indexes.
         */
        private HolderItem[] dataSet;

        public MyAdapter(HolderItem[] holderItems) {
            // remember our holder items for later
            dataSet = holderItems;
        }


        @Override
        public int getSwipeLayoutResourceId(int i) {
            return 0;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_bookmark, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder(itemView, viewGroup.getContext());
            return viewHolder;
        }

        // this loads each holder item into a view holder
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fills the verse text and a title made from the book name, chapter and verse.
            holder.textViewVerse.setText(dataSet[position].verse.getText());

            String book = manager.getBookName(dataSet[position].verse.getBook_id());
            // For chapter 3 and verse 16 the title reads as the book name followed by "3:16".
            holder.textViewVerseTitle.setText(String.format("%s %d:%d",
                    book,
                    dataSet[position].verse.getChapter(),
                    dataSet[position].verse.getVerse()));

            // The bind-time index is captured by the delete listener, so it stays correct only
            // while the row is rebound after earlier rows are removed.
            final int pos = position;
            final HolderItem item = dataSet[pos];

            SwipeLayout swipeLayout = (SwipeLayout) holder.view.findViewById(R.id.swipe_item_bookmark);

            // Rows are recycled, so listeners left by an earlier bind are cleared first; without
            // this a reused row would stack one extra animation listener per bind.
            swipeLayout.removeAllSwipeListener();
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // Plays a short shake on the trash icon when the row's swipe menu opens.
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.bookmark_trash));
                }
            });

            final ImageView delete = (ImageView) holder.view.findViewById(R.id.bookmark_trash);
            // Capture button clicks
            if ( delete != null ){
                delete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // Clears the bookmark flag in the database first; a result above 0 is
                        // taken as success, and only then is the row removed from the list.
                        int result = manager.updateBookmark(dataSet[pos].verse.getId(), false);

                        if (result > 0) {
                            // Remove the item
                            dataSet = ArrayUtils.remove(dataSet, pos);


                            notifyItemRemoved(pos);
                            // Rebinding the rows from pos onward makes each of them capture its
                            // new, shifted index in its delete listener.
                            notifyItemRangeChanged(pos, dataSet.length);
                            if (dataSet.length == 0) {
                                findViewById(R.id.textView_bookmark).setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On failure the row stays and the tapped icon shakes.
                            YoYo.with(Techniques.Shake).duration(500).delay(100).playOn(view);
                        }
                    }
                });
            }

            final ImageView bookmarkGoto = (ImageView) holder.view.findViewById(R.id.bookmark_goto);
            // Capture button clicks
            if ( bookmarkGoto != null ){
                bookmarkGoto.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {

                        // Uses the HolderItem captured at bind time, so the target verse does not
                        // depend on the row's current index.
                        int book_id = item.verse.getBook_id();
                        final String book = manager.getBookName(book_id);
                        final int chapter = item.verse.getChapter();
                        final int verse = item.verse.getVerse();

                        DataLoader loader = DataLoader.getInstance();
                        // MainActivity reads its chapter data from the DataLoader rather than from
                        // the intent, so the intent is only built inside the Runnable handed to
                        // load, with the chapter passed as a string.
                        loader.load(v.getContext(), book, Integer.toString(chapter), new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(v.getContext(), MainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("book", book);
                                bundle.putString("chapter", Integer.toString(chapter));
                                // MainActivity reads this extra and treats any value above 0 as a
                                // verse to scroll to.
                                bundle.putInt("scrollToVerse", verse);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });

                    }
                });
            }
        }

        // this tells the adapter how many items are in our set

        @Override
        public int getItemCount() {
            return dataSet.length;
        }

        // this is our view holder - must know about individual views from the holder items
        // and take appropriate action
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Both text views are looked up once per inflated row and reused on every rebind.
             */
            private TextView textViewVerse;
            private TextView textViewVerseTitle;
            private Context context;

            private View view;

            /**
             * Keeps the row's root view so onBindViewHolder can find the swipe layout and icons
             * inside it.
             */
            public ViewHolder(View v, Context context) {
                // call superclass ctor

                super(v);
                this.context = context;
                this.view = v;

                // set local references to member views
                textViewVerse = (TextView) v.findViewById(R.id.textView_bookmark);
                textViewVerseTitle = (TextView) v.findViewById(R.id.textView_bookmark_title);
            }
        }
    }


    /**
     * Wraps one KjvVerse as a list row; the adapter reads its verse field directly.
     */
    public class HolderItem {
        private KjvVerse verse;

        public HolderItem(KjvVerse verse) {
            this.verse = verse;
        }

    }
}
