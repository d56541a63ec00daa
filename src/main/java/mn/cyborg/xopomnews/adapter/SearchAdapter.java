/*
 * Shows SearchPost results from item_post and opens a tapped result in SinglePostActivity with
 * type 2. Each bind sets the HTML title, loads or clears the thumbnail in the small image, and
 * attaches a click listener that captures that row's post. Under a StaggeredGridLayoutManager, it
 * also forces a one-column span and shows the small image. Taps go ahead only when
 * StaticHelper.isNetworkAvailable returns true; otherwise a short toast shows the conn string.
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
import mn.cyborg.xopomnews.model.SearchPost;
import mn.cyborg.xopomnews.utillity.StaticHelper;
import mn.cyborg.xopomnews.view.SinglePostActivity;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.PostViewHodler> {
    private Context context;
    private List<SearchPost> posts;


    public SearchAdapter(Context context, List<SearchPost> posts) {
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

        // This load runs under any layout manager. A null thumbnail clears the view, so a recycled
        // row drops the previous result's image.
        if (post.getThumbnail() != null) {
            Glide.with(context).load(post.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv);
        } else {
            Glide.clear(holder.iv);
        }

        // Rebinding replaces the listener, so a tap always opens the post the row currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticHelper.isNetworkAvailable(context)) {
                    //open post
                    Intent singlePostInt= new Intent(context, SinglePostActivity.class );
                    singlePostInt.putExtra("id", post.getId());
                    singlePostInt.putExtra("cat_id", post.getCat_id());
                    singlePostInt.putExtra("type", 2);
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an
                    // Activity, such as an application context. Starting from a non-Activity
                    // context without this flag throws.
                    singlePostInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(singlePostInt);

                } else{
                    Toast.makeText(context, context.getResources().getString(R.string.conn), Toast.LENGTH_SHORT).show();

                }
            }
        });


        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();

        // The grid block sets span, size and visibility again on each bind because holders are
        // recycled. When the thumbnail is null, the clear above has already run and nothing is
        // loaded here.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                sglp.setFullSpan(false);
                holder.titleTv.setTextSize(12);
                holder.singleIv.setVisibility(View.GONE);
                holder.iv.setVisibility(View.VISIBLE);
            if (post.getThumbnail() != null) {
                Glide.with(context).load(post.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv);
            }
            holder.itemView.setLayoutParams(sglp);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list held by reference, so an empty list shows nothing.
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
