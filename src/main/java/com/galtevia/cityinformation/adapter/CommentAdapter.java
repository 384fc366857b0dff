/*
 * Binds comment rows in a RecyclerView from a list of CommentBean.CommentList entries. The
 * commentType string passed to the constructor picks one of two layouts. Types "0" and "1" show
 * the comment time and hide the score block; type "2" shows the star rating and score text and
 * hides the time. onCreateViewHolder inflates each row, its holder looks up the views once, and
 * onBindViewHolder fills them from the entry at each position.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.CommentBean;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.PublisherCommentViewHolder> {
    private Context context;
    private List<CommentBean.CommentList> mList;
    /**
     * Stays fixed for the adapter's life. It must not be null, because a switch on a null String
     * throws NullPointerException in onBindViewHolder.
     */
    private String commentType;

    public CommentAdapter(Context context, List<CommentBean.CommentList> mList, String commentType) {
        this.context = context;
        this.mList = mList;
        this.commentType = commentType;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PublisherCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_publisher_comment, parent, false);
        PublisherCommentViewHolder viewHolder = new PublisherCommentViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PublisherCommentViewHolder viewHolder, int position) {
        CommentBean.CommentList comment = mList.get(position);
        // Any other type value sets neither visibility, so the score block and the time keep
        // whatever state the layout or an earlier binding left.
        switch (commentType) {
            case "0":
                viewHolder.comment_score.setVisibility(View.GONE);
                viewHolder.Time.setVisibility(View.VISIBLE);
                break;
            case "1":
                viewHolder.comment_score.setVisibility(View.GONE);
                viewHolder.Time.setVisibility(View.VISIBLE);
                break;
            case "2":
                viewHolder.comment_score.setVisibility(View.VISIBLE);
                viewHolder.Time.setVisibility(View.GONE);
                // The score must parse as a float; e.g. "4.5" gives 4.5 stars and the text "4.5分".
                // A non-numeric score throws NumberFormatException. An empty score clears the
                // rating and score text, which a recycled holder may still show.
                if (!TextUtils.isEmpty(comment.getCommentScore())) {
                    float starNum=Float.parseFloat(comment.getCommentScore());
                    viewHolder.mCommentRate.setRating(starNum);
                    viewHolder.mCommentScore.setText(comment.getCommentScore() + "分");
                } else {
                    viewHolder.mCommentRate.setRating(0);
                    viewHolder.mCommentScore.setText("");
                }
                break;
        }
        viewHolder.Name.setText(comment.getCommentName());
        // The time text is set for every type, even when the time view is hidden.
        viewHolder.Time.setText(comment.getCommentTime());
        viewHolder.Content.setText(comment.getCommentContent());

        String img = comment.getCommentIcon();
        // An empty icon URL falls back to the default portrait. Setting it here stops a recycled
        // holder from showing the previous commenter's image.
        if (TextUtils.isEmpty(img)) {
            viewHolder.Icon.setImageResource(R.drawable.my_head_portrait);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.Icon, ImageManagerUtils.options3);
        }
    }

    @Override
    public long getItemId(int position) {

        // Item ids are plain positions, so they change when rows are inserted or removed.
        return position;
    }

    /**
     * Holds the row's views, found once per inflated row so that rebinding skips the lookups.
     */
    class PublisherCommentViewHolder extends RecyclerView.ViewHolder {
        CircleImageView Icon;
        TextView Name;
        TextView Time;
        TextView Content;
        LinearLayout comment_score;
        RatingBar mCommentRate;
        TextView mCommentScore;

        public PublisherCommentViewHolder(View itemView) {
            super(itemView);
            Icon = (CircleImageView) itemView.findViewById(R.id.text_comment_user_icon);
            Name = (TextView) itemView.findViewById(R.id.text_comment_user_name);
            Time = (TextView) itemView.findViewById(R.id.text_comment_user_time);
            Content = (TextView) itemView.findViewById(R.id.text_comment_user_content);
            comment_score = (LinearLayout) itemView.findViewById(R.id.comment_score);
            mCommentRate = (RatingBar) itemView.findViewById(R.id.rb_comment_rc_rate);
            mCommentScore = (TextView) itemView.findViewById(R.id.text_comment_score);
        }
    }
}
