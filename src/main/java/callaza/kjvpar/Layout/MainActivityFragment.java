/*
 * Shows one chapter as a scrolling list of swipeable rows, each pairing a KJV verse on the left
 * with its Greek words, and optionally their concordance, on the right. The host activity must
 * implement ActivityProvider, which supplies the chapter, the Greek words keyed by verse number,
 * typefaces, the concordance setting and an optional verse to scroll to. onAttach checks this
 * before onCreateView reads from it. Swiping a row reveals copy, bookmark and share buttons, and
 * bookmarking writes through DatabaseManager and marks the verse in memory. A long press on a
 * Greek word passes that word's data in a Bundle to MainActivity.openDrawer.
 */
package callaza.kjvpar.Layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import callaza.kjvpar.Activities.MainActivity;
import callaza.kjvpar.Model.ActivityProvider;
import callaza.kjvpar.Model.DatabaseManager;
import callaza.kjvpar.Model.GreekWord;
import callaza.kjvpar.Model.KjvVerse;
import callaza.kjvpar.R;

public class MainActivityFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Verses of the chapter in display order, one adapter row each.
     */
    private List<KjvVerse> chapter;
    /**
     * Greek words keyed by verse number, not by list position.
     */
    private HashMap<Integer, List<GreekWord>> words;
    /**
     * Set in onAttach and used from onCreateView and during binding for chapter data, typefaces
     * and settings.
     */
    private ActivityProvider provider;
    private NavigationDrawerFragment drawerFragment;
    private DrawerLayout drawerLayout;

    public MainActivityFragment() {
    }

    /**
     * Returns -1 when no adapter is set. Otherwise it returns the position the adapter bound most
     * recently, which is not necessarily the row currently on screen.
     */
    public int getPosition(){
        MyAdapter adapter = (MyAdapter)mRecyclerView.getAdapter();
        if(adapter != null){
            return adapter.getPosition();
        }else{
            return -1;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            provider = (ActivityProvider)activity;
        } catch (ClassCastException ex) {
            throw new RuntimeException("it ain't a Provider");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Chapter and words are read afresh from the provider each time the view is built.
        chapter = provider.getKjvChapter();
        words = provider.getGreekVerses();

        final Context context = container.getContext();
        View contentView = inflater.inflate(R.layout.fragment_main, container, false);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.my_recycler_view);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayout.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Tells RecyclerView that changes to its content never change its own size, so it can skip
        // a full relayout of itself.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // One item per verse. Greek words are looked up by verse number; a verse with no entry in
        // words shows no Greek words.
        HolderItem[] holderItems = new HolderItem[chapter.size()];
        for (int i = 0; i < chapter.size(); i++) {
            holderItems[i] = new HolderItem(chapter.get(i), words.get(chapter.get(i).getVerse()));

        }
        MyAdapter myAdapter = new MyAdapter(holderItems);
        mRecyclerView.setAdapter(myAdapter);


        container.post(new Runnable() {
            @Override
            public void run() {
                TextView verse1 = (TextView)container.findViewWithTag("kjv1");
            }
        });

        // Verse numbers start at 1 and adapter positions at 0, so verse 5 scrolls to position 4.
        // This holds as long as the chapter list starts at verse 1 and stays in order.
        if(provider.isVerseSet()){
            int position = provider.getVerseSet() - 1;
            mLayoutManager.scrollToPosition(position);
        }

        return contentView;
    }



    /**
     * Binds HolderItem rows to swipeable verse views. Every button listener captures the bound
     * position and reads mDataSet when clicked.
     */
    public class MyAdapter extends RecyclerSwipeAdapter<MyAdapter.ViewHolder> {

        private HolderItem[] mDataSet;
        /**
         * Updated on every bind and exposed through getPosition.
         */
        private int current_position;

        public MyAdapter(HolderItem[] dataSet) {
            mDataSet = dataSet;
        }

        public int getPosition(){
            return current_position;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_verse, parent, false);
            // The parent's context is kept in the holder for dialogs, clipboard access, toasts and
            // the views built while binding.
            ViewHolder vh = new ViewHolder(v, parent.getContext());
            return vh;
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {
            final Context context = holder.getContext();
            current_position = position;

            SwipeLayout swipeLayout =  (SwipeLayout) holder.view.findViewById(R.id.swipe);
            // Rows are recycled, so old listeners are removed before one is added. Without this,
            // each rebind would stack another animation listener on the same layout.
            swipeLayout.removeAllSwipeListener();
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // On open, the copy, bookmark and share buttons each play a 500 ms Tada
                    // animation, started after 100, 200 and 300 ms, so they bounce one after
                    // another.
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(100)
                            .playOn(layout.findViewById(R.id.copy));
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(200)
                            .playOn(layout.findViewById(R.id.bookmark));
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(300)
                            .playOn(layout.findViewById(R.id.share));
                }
            });


            Integer bookmarked = mDataSet[position].verse.getBookmarked();
            View bookmark = holder.view.findViewById(R.id.flag_bookmarked);
            // Hidden and unstarred first because a recycled row may still show another verse's
            // flag and star.
            bookmark.setVisibility(View.GONE);
            ((ImageView) holder.view.findViewById(R.id.bookmark)).setImageResource(R.drawable.ic_bookmark);
            // A null value, or any value other than 1, counts as not bookmarked.
            if(bookmarked != null){
                if(bookmarked == 1){
                    bookmark.setVisibility(View.VISIBLE);
                    ImageView imageBookmark = (ImageView)holder.view.findViewById(R.id.bookmark);
                    imageBookmark.setImageResource(R.drawable.abc_btn_rating_star_on_mtrl_alpha);
                }
            }

            ImageView buttonShare = (ImageView) holder.view.findViewById(R.id.share);
            // Listeners are set on every bind, replacing those left from the row's previous verse.
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The choices come from R.array.shareitems: index 0 shares the English verse
                    // and index 1 the Greek words. Any other index leaves text empty but still
                    // sends it.
                    builder.setTitle("Choose text to share")
                            .setItems(R.array.shareitems, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    KjvVerse kjvVerse = mDataSet[position].verse;
                                    List<GreekWord> words = mDataSet[position].words;
                                    DatabaseManager manager = DatabaseManager.getInstance();
                                    // The book name is looked up by the verse's book id at click
                                    // time. For chapter 3, verse 16, the shared text reads "Name
                                    // 3:16 - text".
                                    String book = manager.getBookName(kjvVerse.getBook_id());
                                    String text = "";
                                    switch (which) {
                                        case 0: // Verse
                                            text = String.format("%s %d:%d - %s", book, kjvVerse.getChapter(), kjvVerse.getVerse(), kjvVerse.getText());
                                            break;
                                        case 1: // Greek
                                            ArrayList<String> greekWords = new ArrayList<String>();
                                            // Joins the word forms with single spaces, so the
                                            // words a and b give "a b". An empty word list yields
                                            // an empty Greek part.
                                            for (int i = 0; i < words.size(); i++) {
                                                greekWords.add(words.get(i).getWord());
                                            }
                                            String greek = StringUtils.join(greekWords, " ");
                                            text = String.format("%s %d:%d - %s", book, kjvVerse.getChapter(), kjvVerse.getVerse(), greek);
                                            break;
                                        default:
                                            break;
                                    }
                                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                                    sharingIntent.setType("text/plain");
                                    // Wrapping the intent in a chooser shows the share sheet with
                                    // the title "Share via".
                                    Intent share = Intent.createChooser(sharingIntent, "Share via");
                                    startActivity(share);
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
            ImageView buttonCopy = (ImageView) holder.view.findViewById(R.id.copy);
            buttonCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Uses the same dialog and text building as share, but the result goes to the
                    // clipboard and a toast confirms it.
                    builder.setTitle("Choose text to copy")
                            .setItems(R.array.shareitems, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    KjvVerse kjvVerse = mDataSet[position].verse;
                                    List<GreekWord> words = mDataSet[position].words;
                                    DatabaseManager manager = DatabaseManager.getInstance();
                                    String book = manager.getBookName(kjvVerse.getBook_id());
                                    String text = "";
                                    switch (which) {
                                        case 0: // Verse
                                            text = String.format("%s %d:%d - %s", book, kjvVerse.getChapter(), kjvVerse.getVerse(), kjvVerse.getText());
                                            break;
                                        case 1: // Greek
                                            ArrayList<String> greekWords = new ArrayList<String>();
                                            for (int i = 0; i < words.size(); i++) {
                                                greekWords.add(words.get(i).getWord());
                                            }
                                            String greek = StringUtils.join(greekWords, " ");
                                            text = String.format("%s %d:%d - %s", book, kjvVerse.getChapter(), kjvVerse.getVerse(), greek);
                                            break;
                                        default:
                                            break;
                                    }
                                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // newPlainText takes a label and the text; the label here is
                                    // fixed.
                                    ClipData clip = ClipData.newPlainText("label", text);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(context, "Copied text to clipboard!", Toast.LENGTH_LONG).show();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
            ImageView buttonBookmark = (ImageView) holder.view.findViewById(R.id.bookmark);
            buttonBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button sits two levels below the row's SwipeLayout in list_item_verse,
                    // so this cast depends on that layout nesting.
                    SwipeLayout swipeLayout = (SwipeLayout)v.getParent().getParent();
                    if(swipeLayout != null){
                        swipeLayout.findViewById(R.id.left_verse);
                        ((ImageView) v).setImageResource(R.drawable.abc_btn_rating_star_on_mtrl_alpha);
                        swipeLayout.findViewById(R.id.flag_bookmarked).setVisibility(View.VISIBLE);
                        // position + 1 gives the number in the toast; for example, position 0
                        // produces "Bookmarked Verse1".
                        Toast.makeText(context, "Bookmarked Verse" + (position+1), Toast.LENGTH_LONG).show();
                        DatabaseManager manager = DatabaseManager.getInstance();
                        HolderItem holderItem = mDataSet[position];
                        // The bookmark is stored by verse id and kept on the verse in memory, so
                        // a rebound row shows it; the star and flag on screen are set above.
                        manager.updateBookmark(holderItem.verse.getId(), true);
                        holderItem.verse.setBookmarked(1);
                    }
                }
            });

            // The row text is the verse number, three spaces, then the verse.
            SpannableString spannableString = new SpannableString(mDataSet[position].verse.getVerse()+"   "+mDataSet[position].verse.getText());
            // The spans cover characters 0 to 2. For verse 12 that is the number "12", which is
            // drawn at 70% size in gray.
            spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 2, 0); // set size
            spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2, 0);// set color
            holder.mLeftVerse.setText(spannableString);
            holder.mLeftVerse.setTypeface(provider.getCardoTypeface());


            List<GreekWord> line = mDataSet[position].words;

            // The recycled FlowLayout still holds the previous verse's words, so it is emptied
            // before this verse's words are added.
            holder.mRightVerse.removeAllViews();
            // Tags let views be found with findViewWithTag. Row 2's flow layout is
            // "flow_layout_2", its first word is "word_2_0" and that word's concordance is
            // "concordance_2_0".
            holder.mRightVerse.setTag("flow_layout_"+position);
            for (int x = 0; x < line.size(); x++) {
                // Each word gets its own vertical container, Greek word on top and concordance
                // below. The container is padded 16 px on the sides and bottom so words in the
                // flow stay apart.
                LinearLayout textGreekContainer = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textGreekContainer.setLayoutParams(params);
                textGreekContainer.setOrientation(LinearLayout.VERTICAL);
                textGreekContainer.setPadding(16, 0, 16, 16);
                // The Bundle is stored as the container's tag and handed to the drawer on long
                // press. "verse" holds the 0-based row position, not the verse number, and
                // "wordnr" holds the word's index within the verse.
                final Bundle bundle = new Bundle();
                bundle.putInt("verse", position);
                bundle.putInt("wordnr", x);
                bundle.putString("word", line.get(x).getWord());
                bundle.putString("concordance", line.get(x).getConcordance());
                bundle.putString("strongs", line.get(x).getStrongs());
                bundle.putString("lemma", line.get(x).getLemma());
                bundle.putString("translit", line.get(x).getTranslit());
                textGreekContainer.setTag(bundle);
                textGreekContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Reads the Bundle back from the pressed container's tag. The host
                        // activity must be a MainActivity for the cast to openDrawer to work.
                        Bundle bundle = (Bundle)v.getTag();
                        ((MainActivity)getActivity()).openDrawer(bundle);
                        return true;// consume the event so the click listener is not run as well
                    }
                });

                TextView textViewGreek = new TextView(context);
                textViewGreek.setText(line.get(x).getWord());
                textViewGreek.setTextAppearance(context, R.style.Base_TextAppearance_AppCompat_Subhead);
                textViewGreek.setTypeface(provider.getCardoTypeface());
                // An alpha of 170 out of 255 draws the Greek word in black at about two thirds
                // opacity.
                textViewGreek.setTextColor(Color.argb(170, 0, 0, 0));
                textViewGreek.setTag("word_" + position + "_" + x);
                TextView textViewConcordance = new TextView(context);
                textViewConcordance.setText(line.get(x).getConcordance());
                textViewConcordance.setTextAppearance(context, R.style.Base_TextAppearance_AppCompat_Caption);
                textViewConcordance.setTextColor(context.getResources().getColor(R.color.accentColor));
                textViewConcordance.setTypeface(provider.getRobotoTypeface());
                textViewConcordance.setTag("concordance_" + position + "_" + x);
                textGreekContainer.addView(textViewGreek);

                // The concordance view is built for every word but added only when the provider's
                // setting is on. The setting is read on each bind, so a change appears as rows are
                // rebound.
                if (provider.showConcordance()) textGreekContainer.addView(textViewConcordance);
                holder.mRightVerse.addView(textGreekContainer);
            }
        }

        @Override
        public int getItemCount() {
            // One row per verse in the chapter.
            return mDataSet.length;
        }


        /**
         * Tells the swipe library which view id in each row is the SwipeLayout.
         */
        @Override
        public int getSwipeLayoutResourceId(int i) {
            return R.id.swipe;
        }

        /**
         * Looks up the left text view and the right FlowLayout once per inflated row. view is the
         * row root, which onBindViewHolder searches for the swipe layout, flag and buttons.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mLeftVerse;
            public FlowLayout mRightVerse;
            private Context context;
            private View view;

            public ViewHolder(View v, Context context) {
                super(v);
                view = v;
                this.context = context;

                mLeftVerse = (TextView) v.findViewById(R.id.left_verse);
                mRightVerse = (FlowLayout) v.findViewById(R.id.flow_layout);
            }

            public Context getContext() {
                return context;
            }

            public View getView() {
                return view;
            }
        }
    }

    /**
     * Pairs one verse with its Greek words; words is empty when the map has no entry for that
     * verse.
     */
    public class HolderItem {
        private KjvVerse verse;
        private List<GreekWord> words;

        public HolderItem(KjvVerse verse, List<GreekWord> words){
            this.verse = verse;
            this.words = words != null ? words : new ArrayList<GreekWord>();
        }
    }
}
