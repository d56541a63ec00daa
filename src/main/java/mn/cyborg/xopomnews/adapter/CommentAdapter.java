/*
 * Binds a list of Comment objects to item_comment rows in a RecyclerView. onCreateViewHolder
 * inflates a row, and its holder caches the avatar image and two text views; onBindViewHolder then
 * fills those views for the comment at each position. The list is kept by reference, so changes
 * the caller makes to it show only after the adapter is notified.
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
import mn.cyborg.xopomnews.model.Comment;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.PostViewHodler> {
    private Context context;
    private List<Comment> posts;

    public CommentAdapter(Context context, List<Comment> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public PostViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View postView = inflater.inflate(R.layout.item_comment, parent, false);
        PostViewHodler viewHolder = new PostViewHodler(postView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PostViewHodler holder, int position) {
        Comment comment = posts.get(position);
        holder.titleTv.setText(comment.getName());
        // The name is parsed as HTML, so tags and entities in comment data display as formatted
        // text. This call replaces the plain-text value set on the line above.
        holder.titleTv.setText(Html.fromHtml(comment.getName()));
        holder.contentTv.setText(Html.fromHtml(comment.getContent()));
        // Every row loads the same fixed avatar address, with no part taken from the comment.
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk.
        Glide.with(context).load("https://secure.gravatar.com/avatar/?s=120&d=mm&r=g").diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv);
    }

    @Override
    public int getItemCount() {

        // The row count follows the list size directly, so an empty list shows no rows.
        return posts.size();
    }


    /**
     * This is an inner, non-static class, so it can read the adapter's fields.
     */
    public class PostViewHodler extends RecyclerView.ViewHolder {
        private final View rootView;

        public ImageView iv;
        public TextView titleTv, contentTv;

        PostViewHodler(View itemView) {
            super(itemView);
            rootView = itemView;


            iv = (ImageView) itemView.findViewById(R.id.item_comment_iv);
            titleTv = (TextView) itemView.findViewById(R.id.item_comment_name);
            contentTv = (TextView) itemView.findViewById(R.id.item_comment_content);

        }

    }

}
