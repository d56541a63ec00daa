/*
 * Shows related Posts as uniform item_post rows. Each bind sets the HTML title, makes the small
 * image visible and loads the thumbnail into it. There is no span or size logic and no click
 * handling, so every row looks the same under any layout manager.
 */
package mn.cyborg.xopomnews.adapter;

import android.content.Context;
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
import mn.cyborg.xopomnews.model.Posts;
import mn.cyborg.xopomnews.utillity.StaticHelper;

public class RelatedPostAdapter extends RecyclerView.Adapter<RelatedPostAdapter.PostViewHodler> {
    private Context context;
    private List<Posts> posts;

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    public RelatedPostAdapter(Context context, List<Posts> posts) {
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
        Posts post = posts.get(position);

        holder.titleTv.setText(Html.fromHtml(post.getTitle()));

        // The small image is made visible on every bind. singleIv is looked up by the holder but
        // never changed here, so it keeps the visibility set in the layout.
        holder.iv.setVisibility(View.VISIBLE);
        // Whatever getThumbnail returns is loaded straight into the small image, and
        // DiskCacheStrategy.ALL caches both the original and the resized form.
        Glide.with(context).load(post.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv);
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
            // The typeface comes from the adapter's context field, which is reachable because the
            // holder is an inner class.
            titleTv.setTypeface(StaticHelper.typefaceRegular(context));

        }

    }

}
