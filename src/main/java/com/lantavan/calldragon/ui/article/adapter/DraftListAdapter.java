/*
 * Shows saved post drafts as list rows, each with a time label, a title string fixed by draft
 * type, a text preview and an optional thumbnail. The Map overload of setNewData orders the drafts
 * newest first before handing them to the base adapter. For every row, convert fills the time and
 * then sends the draft to one convert method per draft subtype. Each of those methods fills the
 * preview views and sets a click that opens the matching post activity with the draft under the
 * extra key "draft". A long click offers to delete this draft or all drafts, through both
 * DraftManager and the adapter's own mData.
 */
package com.lantavan.calldragon.ui.article.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.ForwardContent;
import com.lantavan.calldragon.ui.article.PostAiyoArticleActivity;
import com.lantavan.calldragon.ui.article.PostArticleActivity;
import com.lantavan.calldragon.ui.article.PostCircleArticleActivity;
import com.lantavan.calldragon.ui.article.PostForwardActivity;
import com.lantavan.calldragon.ui.article.PostTravelArticleActivity;
import com.lantavan.calldragon.ui.article.PostVideoArticleActivity;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.article.bean.content.Photo;
import com.lantavan.calldragon.ui.article.bean.content.Text;
import com.lantavan.calldragon.ui.article.bean.content.Video;
import com.lantavan.calldragon.ui.article.bean.draft.AiyoArticleDraft;
import com.lantavan.calldragon.ui.article.bean.draft.CircleArticleDraft;
import com.lantavan.calldragon.ui.article.bean.draft.DraftEntity;
import com.lantavan.calldragon.ui.article.bean.draft.ForwardDraft;
import com.lantavan.calldragon.ui.article.bean.draft.NormalArticleDraft;
import com.lantavan.calldragon.ui.article.bean.draft.TravelArticleDraft;
import com.lantavan.calldragon.ui.article.bean.draft.VideoArticleDraft;
import com.lantavan.calldragon.ui.article.helper.DraftManager;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DraftListAdapter extends AutoQuickAdapter<DraftEntity,AutoViewHolder>{

    /**
     * Binds every row to the item_draft_list layout, so each per-type method below must set or
     * hide the same shared views.
     */
    public DraftListAdapter() {
        super(R.layout.item_draft_list);
    }

    @Override
    public void setNewData(@Nullable List<DraftEntity> data) {
        super.setNewData(data);
    }

    /**
     * A null map is ignored and the rows shown before stay in place. The map keys are dropped and
     * only the draft values are shown.
     */
    public void setNewData(Map<Long,DraftEntity> datas){
        if(datas == null) return;
        final ArrayList<DraftEntity> draftEntities = new ArrayList<>(datas.values());
        // Sorts newest first by comparing o2 to o1. For example, times 100, 300 and 200 come out
        // as 300, 200, 100. Long.compare is used rather than subtraction, which could overflow for
        // far-apart values.
        Collections.sort(draftEntities, new Comparator<DraftEntity>() {
            @Override
            public int compare(DraftEntity o1, DraftEntity o2) {
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
        super.setNewData(draftEntities);
    }

    @Override
    protected void convert(AutoViewHolder helper, final DraftEntity item) {
        // Integer division drops the last three digits before TimeUtil receives the value as a
        // decimal string, so 1234567 is passed as "1234".
        helper.setText(R.id.tv_time, TimeUtil.getStandardDate(String.valueOf(item.getTime()/1000)));
        // The first matching instanceof branch wins. If one draft type is a subclass of a type
        // checked later, it must stay above that type or it will be shown as the parent type.
        if(item instanceof TravelArticleDraft){
            convertTravelArticle(helper,(TravelArticleDraft) item);
        }else if(item instanceof NormalArticleDraft){
            convertNormalArticle(helper,(NormalArticleDraft) item);
        }else if(item instanceof AiyoArticleDraft){
            convertAiyoArticle(helper,(AiyoArticleDraft) item);
        }else if(item instanceof VideoArticleDraft){
            convertVideoArticle(helper,(VideoArticleDraft) item);
        }else if(item instanceof ForwardDraft){
            convertForwardArticle(helper,(ForwardDraft) item);
        }else if(item instanceof CircleArticleDraft){
            convertCircleArticle(helper,(CircleArticleDraft) item);
        }else{
            // A draft of an unknown type hides its whole row. Its long-click listener is still set
            // below.
            helper.itemView.setVisibility(View.GONE);
        }
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String items[] = new String[]{"删除草稿","删除全部草稿"};
                // The option index decides the action: 0 removes only this draft and 1 removes
                // every draft. Both branches change the stored drafts through DraftManager and
                // mData together, so the list and storage stay in step.
                new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("asdasd", "onClick: "+which);
                        switch (which){
                            case 0:
                                DraftManager.getInstance(mContext).remove(item);
                                mData.remove(item);
                                notifyDataSetChanged();
                                break;
                            case 1:
                                DraftManager.getInstance(mContext).removeAll();
                                mData.clear();
                                notifyDataSetChanged();
                                break;
                        }
                    }
                }).show();
                // Returning true consumes the long press, so the row's click listener, which opens
                // the editor, does not also fire.
                return true;
            }
        });
    }

    private void convertCircleArticle(AutoViewHolder holder, final CircleArticleDraft item) {
        // The content text is cleared first. When the list has one item or none, the block below
        // is skipped and the preview stays empty.
        holder.setText(R.id.tv_content,"")
                .setText(R.id.tv_title,"帖子")
                .setGone(R.id.tv_forward_content,false)
                .setGone(R.id.tv_author,false)
                .setGone(R.id.image_play,false);
        List<ArticleItemEntity> dataList = item.getData();
        // Item 0 is read as the lead Text and is cast without a check, so a circle draft must keep
        // a Text at index 0. The other items are only scanned when at least one follows it.
        if(dataList != null && dataList.size() > 1){
            int size = dataList.size();
            boolean hasPhotoOrVideo = false;
            StringBuilder builder = new StringBuilder();
            // The scan joins every later Text with no separator. The first Video with a cover
            // path, or Photo with a path, becomes the thumbnail, and later media are skipped
            // through hasPhotoOrVideo. For example, [Text "", Text "a", Photo p, Text "b", Video
            // v] gives the preview "ab" and thumbnail p, with no play marker, because the video
            // comes after the photo.
            for(int i=1;i<size;i++){
                ArticleItemEntity temp = dataList.get(i);
                if(temp instanceof Text){
                    builder.append(((Text) temp).getText());
                }else if(temp instanceof Video && !TextUtils.isEmpty(((Video) temp).getCoverImagePath()) && !hasPhotoOrVideo){
                    hasPhotoOrVideo = true;
                    Video video = (Video) temp;
                    ImageLoader.load(mContext, new File(video.getCoverImagePath()), (ImageView) holder.getView(R.id.image_view));
                    // Passes true only when the chosen thumbnail comes from a video, so the play
                    // marker is tied to the cover image that is shown.
                    holder.setGone(R.id.image_play,true);
                }else if(temp instanceof Photo && !TextUtils.isEmpty(((Photo) temp).getPath()) && !hasPhotoOrVideo){
                    hasPhotoOrVideo = true;
                    Photo photo = (Photo) temp;
                    ImageLoader.load(mContext, new File(photo.getPath()), (ImageView) holder.getView(R.id.image_view));
                }
            }
            // The lead text takes precedence. The joined text of the later items is only the
            // fallback when the lead text is empty.
            if(!TextUtils.isEmpty(((Text)dataList.get(0)).getText())){
                holder.setText(R.id.tv_content,((Text)dataList.get(0)).getText());
            }else if(!TextUtils.isEmpty(builder.toString())){
                holder.setText(R.id.tv_content,builder.toString());
            }
            if(!hasPhotoOrVideo){
                holder.getView(R.id.image_layout).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.image_layout).setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PostCircleArticleActivity.class);
                // The draft object itself is passed under the "draft" key, which each post
                // activity opened from this adapter receives.
                intent.putExtra("draft",item);
                mContext.startActivity(intent);
            }
        });
    }

    private void convertTravelArticle(AutoViewHolder holder, final TravelArticleDraft item) {
        // Takes the preview from element 0 of getData, cast to Text, so a travel draft must have
        // at least one item and that item must be a Text.
        holder.setText(R.id.tv_content,((Text)item.getData().get(0)).getText())
                .setText(R.id.tv_title,"自驾游")
                .setGone(R.id.tv_forward_content,false)
                .setGone(R.id.tv_author,false)
                .setGone(R.id.image_play,false);
        // The head photo is the only thumbnail source here, and an empty path hides the image area
        // just as a missing photo does.
        if(item.getHeadPhoto() != null && !TextUtils.isEmpty(item.getHeadPhoto().getPath())){
            holder.getView(R.id.image_layout).setVisibility(View.VISIBLE);
            ImageLoader.load(mContext,new File(item.getHeadPhoto().getPath()), (ImageView) holder.getView(R.id.image_view));
        }else{
            holder.getView(R.id.image_layout).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PostTravelArticleActivity.class);
                intent.putExtra("draft",item);
                mContext.startActivity(intent);
            }
        });
    }

    private void convertNormalArticle(AutoViewHolder holder, final NormalArticleDraft item) {
        // Same layout as the travel row, with a different title and target activity. Element 0 of
        // getData must again be a Text.
        holder.setText(R.id.tv_content,((Text)item.getData().get(0)).getText())
                .setText(R.id.tv_title,"文章")
                .setGone(R.id.tv_forward_content,false)
                .setGone(R.id.tv_author,false)
                .setGone(R.id.image_play,false);
        if(item.getHeadPhoto() != null && !TextUtils.isEmpty(item.getHeadPhoto().getPath())){
            holder.getView(R.id.image_layout).setVisibility(View.VISIBLE);
            ImageLoader.load(mContext,new File(item.getHeadPhoto().getPath()), (ImageView) holder.getView(R.id.image_view));
        }else{
            holder.getView(R.id.image_layout).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PostArticleActivity.class);
                intent.putExtra("draft",item);
                mContext.startActivity(intent);
            }
        });
    }

    private void convertAiyoArticle(AutoViewHolder holder, final AiyoArticleDraft item) {
        holder.setText(R.id.tv_content,item.getContent())
                .setText(R.id.tv_title,"动态")
                .setGone(R.id.tv_forward_content,false)
                .setGone(R.id.tv_author,false)
                .setGone(R.id.image_play,false);
        // Only the first photo is used as the thumbnail. An empty list, or an empty path on the
        // first photo, hides the image area even if later photos have paths.
        if(item.getPhotoList() != null && item.getPhotoList().size() > 0 && !TextUtils.isEmpty(item.getPhotoList().get(0).getPath())){
            holder.getView(R.id.image_layout).setVisibility(View.VISIBLE);
            ImageLoader.load(mContext,new File(item.getPhotoList().get(0).getPath()), (ImageView) holder.getView(R.id.image_view));
        }else{
            holder.getView(R.id.image_layout).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PostAiyoArticleActivity.class);
                intent.putExtra("draft",item);
                mContext.startActivity(intent);
            }
        });
    }

    private void convertVideoArticle(AutoViewHolder helper, final VideoArticleDraft item) {
        // Video drafts always pass true for the play marker. Only the image area below depends on
        // whether a cover path exists.
        helper.setText(R.id.tv_content,item.getContent())
                .setText(R.id.tv_title,"短视频")
                .setGone(R.id.tv_forward_content,false)
                .setGone(R.id.tv_author,false)
                .setGone(R.id.image_play,true);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PostVideoArticleActivity.class);
                intent.putExtra("draft",item);
                mContext.startActivity(intent);
            }
        });
        if(!TextUtils.isEmpty(item.getCoverImagePath())){
            helper.getView(R.id.image_layout).setVisibility(View.VISIBLE);
            ImageLoader.load(mContext,new File(item.getCoverImagePath()), (ImageView) helper.getView(R.id.image_view));
        }else{
            helper.getView(R.id.image_layout).setVisibility(View.GONE);
        }
    }

    private void convertForwardArticle(AutoViewHolder helper,final ForwardDraft item) {
        ForwardContent forwardContent = item.getData();
        String url = null;
        // The preview is filled only when the forwarded content has a non-empty title. Without
        // one, the row falls back to a blank, title-only form and no thumbnail.
        if(forwardContent != null && item.getData() != null && item.getData().getForw_content() != null
                && !TextUtils.isEmpty(item.getData().getForw_content().getTitle()) ){
            helper.setText(R.id.tv_content,item.getData().getForw_content().getTitle());
            // Only the first picture URL is used, and it stays null when the list is missing or
            // empty. A null URL hides the image area further down.
            if(item.getData().getForw_content().getPic() != null && item.getData().getForw_content().getPic().size()>0){
                url = item.getData().getForw_content().getPic().get(0);
            }
            helper.setText(R.id.tv_title,"转发")
                    .setText(R.id.tv_forward_content,getSpannableString(item.getContent()))
                    .setText(R.id.tv_author,"@"+item.getData().getForw_content().getName())
                    .setGone(R.id.tv_forward_content,true)
                    .setGone(R.id.tv_author,true)
                    .setGone(R.id.image_play,"5".equals(item.getData().getForw_content().getType()));
        }else{
            helper.setText(R.id.tv_content,"")
                    .setText(R.id.tv_title,"转发")
                    .setGone(R.id.tv_forward_content,false)
                    .setGone(R.id.tv_author,false)
                    .setGone(R.id.image_play,false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PostForwardActivity.class);
                intent.putExtra("draft",item);
                mContext.startActivity(intent);
            }
        });
        if(!TextUtils.isEmpty(url)){
            helper.getView(R.id.image_layout).setVisibility(View.VISIBLE);
            // Unlike the other rows, this thumbnail is loaded from the URL string and not from a
            // File.
            ImageLoader.load(mContext,url, (ImageView) helper.getView(R.id.image_view));
        }else{
            helper.getView(R.id.image_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Gives content a colour span over each @ followed by one or more CJK ideographs, word
     * characters or hyphens. The colour is applied with exclusive-exclusive span flags.
     */
    private CharSequence getSpannableString(String content) {

        SpannableString result = new SpannableString(content);
        Pattern pattern = Pattern.compile("@[\\u4e00-\\u9fa5\\w\\-]+");
        Matcher matcher = pattern.matcher(content);
        String userName = null;
        int pos = -1;
        int begin = -1;
        int end = -1;
        // Highlight each @mention, searching onward from the end of the previous one
        while(matcher.find()){
            userName = matcher.group();
            // Because each search begins at pos, the end of the previous match, repeated mentions
            // of the same name get separate spans. For example, in "@ab hi @ab" the first search
            // finds index 0 and sets pos to 3, and the second finds index 7, covering 7 to 10.
            begin = pos != -1 ? content.indexOf(userName, pos) : content.indexOf(userName);
            end = begin + userName.length();
            pos = end;
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0XFF85A4FF);
            result.setSpan(foregroundColorSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
