/*
 * Shows related SearchPost items as uniform rows and opens a tapped one in SinglePostActivity.
 * Each bind sets the HTML title, shows the small image and fills it from the thumbnail, then
 * attaches a listener that captures that row's post. Unlike SearchAdapter, it applies no grid span
 * or size changes and makes no network check before starting the activity.
 */
package mn.cyborg.xopomnews.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import mn.cyborg.xopomnews.R;
import mn.cyborg.xopomnews.model.SearchPost;
import mn.cyborg.xopomnews.utillity.StaticHelper;
import mn.cyborg.xopomnews.view.SinglePostActivity;

public class SearchRelatedPostAdapter extends RecyclerView.Adapter<SearchRelatedPostAdapter.PostViewHodler> {
    private Context context;
    private List<SearchPost> posts;


    public SearchRelatedPostAdapter(Context context, List<SearchPost> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public PostViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View postView = inflater.inflate(R.layout.item_post, parent, false);
        PostViewHodler viewHolder = new PostViewHodler(postView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PostViewHodler holder, int position) {
        final SearchPost post = posts.get(position);

        holder.titleTv.setText(Html.fromHtml(post.getTitle()));

        // The small image is made visible and loaded on every bind, whatever the layout manager.
        holder.iv.setVisibility(View.VISIBLE);
        Glide.with(context).load(post.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv);

        // The listener is replaced on each bind, so a recycled row opens the post it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    //open post
                    Intent singlePostInt= new Intent(context, SinglePostActivity.class );
                // This flag lets the activity start from a context that is not an Activity;
                // without it, such a start throws.
                singlePostInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    singlePostInt.putExtra("id", post.getId());
                    singlePostInt.putExtra("cat_id", post.getCat_id());
                    // Passes type 2 for SearchPost items, as SearchAdapter does for the same
                    // model.
                    singlePostInt.putExtra("type", 2);
                    context.startActivity(singlePostInt);

            }
        });

    }

    @Override
    public int getItemCount() {

        // The row count is the size of the list, which is held by reference.
        return posts.size();
    }


    public class PostViewHodler extends RecyclerView.ViewHolder {
        private final View rootView;

        public ImageView iv;
        private ImageView singleIv;

        public TextView titleTv;

        PostViewHodler(View itemView) {
            super(itemView);
            rootView = itemView;

            iv = (ImageView) itemView.findViewById(R.id.item_news_iv);
            singleIv = (ImageView) itemView.findViewById(R.id.item_news_iv_single);
            titleTv = (TextView) itemView.findViewById(R.id.item_news_title_tv);
            // The typeface is taken from the adapter's context field through the inner class's
            // reference to the adapter.
            titleTv.setTypeface(StaticHelper.typefaceRegular(context));
        }

    }


}
