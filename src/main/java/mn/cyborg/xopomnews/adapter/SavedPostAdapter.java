/*
 * Shows SavedPost entries as one-column rows and opens a tapped post in SinglePostActivity. Each
 * bind sets the HTML title to three lines and attaches a fresh click listener that captures that
 * row's post. Under a StaggeredGridLayoutManager, each bind also forces a one-column span and
 * loads the thumbnail into the small image. Taps check StaticHelper.isNetworkAvailable first and
 * show the conn string as a short toast when it returns false.
 */
package mn.cyborg.xopomnews.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import mn.cyborg.xopomnews.R;
import mn.cyborg.xopomnews.model.SavedPost;
import mn.cyborg.xopomnews.utillity.StaticHelper;
import mn.cyborg.xopomnews.view.SinglePostActivity;

public class SavedPostAdapter extends RecyclerView.Adapter<SavedPostAdapter.PostViewHodler> {
    private Context context;
    private List<SavedPost> posts;


    public SavedPostAdapter(Context context, List<SavedPost> posts) {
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
        final SavedPost post = posts.get(position);

        holder.titleTv.setText(Html.fromHtml(post.getTitle()));
        // The three-line limit is set outside the grid check, so it applies under any layout
        // manager.
        holder.titleTv.setLines(3);

        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // post now bound to it and never an earlier one.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticHelper.isNetworkAvailable(context)) {
                    //open post
                    Intent singlePostInt= new Intent(context, SinglePostActivity.class);
                    singlePostInt.putExtra("id", post.getId());
                    // type 1 is passed here, while SearchAdapter and SearchRelatedPostAdapter
                    // pass 2.
                    singlePostInt.putExtra("type", 1);
                    singlePostInt.putExtra("cat_id", post.getCat_id());
                    // The activity is started with the adapter's context and without
                    // FLAG_ACTIVITY_NEW_TASK. That context must therefore be able to start an
                    // activity by itself, as an Activity can; a non-Activity context would throw.
                    context.startActivity(singlePostInt);

                } else{
                    Toast.makeText(context, context.getResources().getString(R.string.conn), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();

        // Outside a staggered grid, no thumbnail is loaded at all.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;

                // The span, text size and image visibility are reset on each bind, because
                // recycled holders keep whatever their previous bind set.
                sglp.setFullSpan(false);
                holder.titleTv.setTextSize(12);
                holder.singleIv.setVisibility(View.GONE);
                holder.iv.setVisibility(View.VISIBLE);

            if (post.getThumbnail() != null) {
                Glide.with(context).load(post.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv);
            } else {
                // Clearing the view on a null thumbnail stops a recycled row from showing the
                // previous post's image.
                Glide.clear(holder.iv);
            }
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
            titleTv.setTypeface(StaticHelper.typefaceRegular(context));

        }

    }

}
