/*
 * Shows Posts in a RecyclerView with a layout that depends on position when the RecyclerView uses
 * a StaggeredGridLayoutManager. Every fifth row spans all columns with a large image and a bigger
 * two-line title; the other rows fill one column with a small image. Holders are recycled, so each
 * bind rewrites every layout property it touches. clear and addAll edit the list given to the
 * constructor in place, then redraw all rows.
 */
package mn.cyborg.xopomnews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHodler> {
    private Context context;
    private List<Posts> posts;

    /**
     * This is the callback shape for row taps and long presses, and each call carries the adapter
     * position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    public PostAdapter(Context context, List<Posts> posts) {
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
        final Posts post = posts.get(position);

        // The title is parsed as HTML, so tags and entities in post titles display as formatted
        // text.
        holder.titleTv.setText(Html.fromHtml(post.getTitle()));

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();

        // Without a staggered grid, only the title is set and no image is loaded.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;

            // Positions 0, 5, 10 and so on give a remainder of 0 and take the full-width branch.
            // Positions 1 to 4, 6 to 9 and so on take the one-column branch.
            if (position %5 == 0) {
                // every fifth item spans the full width with the large image
                sglp.setFullSpan(true);
                holder.singleIv.setVisibility(View.VISIBLE);
                holder.iv.setVisibility(View.GONE);
                // The wide card uses size 17 and two lines. The other branch resets these to 12
                // and three lines, because a recycled holder keeps whatever its last bind set.
                holder.titleTv.setTextSize(17);
                holder.titleTv.setLines(2);
                if (post.getThumbnail() != null) {
                    Glide.with(context).load(post.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.singleIv);
                } else {
                    // A null thumbnail clears any pending load or old image, so a recycled row
                    // never shows another post's picture.
                    Glide.clear(holder.singleIv);
                }
            }
            else {
                sglp.setFullSpan(false);
                holder.titleTv.setTextSize(12);
                // The large image is hidden here because this holder may last have been bound as a
                // full-width row.
                holder.singleIv.setVisibility(View.GONE);
                holder.iv.setVisibility(View.VISIBLE);
                holder.titleTv.setLines(3);
                if (post.getThumbnail() != null) {
                    Glide.with(context).load(post.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv);
                } else {
                    Glide.clear(holder.iv);
                }
            }
            // Writing the changed params back makes the new span take effect on the next layout
            // pass.
            holder.itemView.setLayoutParams(sglp);
        }
    }

    @Override
    public int getItemCount() {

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
            // The typeface comes from the adapter's context field, which this inner class reads.
            // The constructor sets that field before any holder is created.
            titleTv.setTypeface(StaticHelper.typefaceRegular(context));

        }

    }

    public void clear() {
        // This empties the same list object the caller passed in, so the caller's reference sees
        // the change too, and then all rows are redrawn.
        posts.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<Posts> list) {
        // New items are appended after the existing rows. The full redraw also recomputes which
        // positions fall on multiples of five, so the full-width rows can move.
        posts.addAll(list);
        notifyDataSetChanged();
    }
}
