/*
 * Binds a list of article beans to rows showing a picture, title, like count and like icon.
 * Tapping a row's like area remembers that row in point and sends a like request with id 13,
 * through the fragment if one was given and otherwise through the hosting activity. If no user is
 * logged in, the login screen opens instead. setPoint then applies a like result to the remembered
 * row and redraws the list. The context must be an Activity, and a BaseUIActivity when no fragment
 * is passed.
 */
package com.lantavan.calldragon.Activity.MainPage.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.sino_library.framework.Utils.ImageTool;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.Model.ArtListBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.RoundImageView;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtListAdapter2 extends BaseAdapter {
    Context context;
    /**
     * Position of the row whose like area was tapped last. It starts at 0, so calling setPoint
     * before any tap changes the first row.
     */
    private int point=0;
    private BaseUIFragment buf=null;
    List<ArtListBean>list=null;
    public ArtListAdapter2(Context _context, List<ArtListBean> _list){
        list=_list;
        context=_context;
    }
    public ArtListAdapter2(Context _context, List<ArtListBean> _list,BaseUIFragment buf){
        this.buf=buf;
        list=_list;
        context=_context;
    }
    /**
     * Sets the flag on the remembered row and moves its count one step: with like true a count of
     * 5 becomes 6, with false it becomes 4. Any exception, such as an index past the end of the
     * list, is printed and swallowed, and then the list is not refreshed.
     */
    public void setPoint(boolean like){
        try{
            ((ArtListBean)getItem(point)).setIs_like(like);
            int count= ((ArtListBean)getItem(point)).getInit_like_count();
            if(like){
                ((ArtListBean)getItem(point)).setInit_like_count(count+1);
            }else{
                ((ArtListBean)getItem(point)).setInit_like_count(count-1);
            }
            // Makes getView rebind, so the icon and number show the new flag and count.
            this.notifyDataSetChanged();
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, not the article id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if(view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.raiderslist_items,null,false);
            viewHolder.iv_pic=(RoundImageView)view.findViewById(R.id.iv_pic);
            viewHolder.img_like_l=(LinearLayout)view.findViewById(R.id.img_like_l);
            viewHolder.iv_new=(ImageView)view.findViewById(R.id.iv_new);
            viewHolder.img_like=(ImageView)view.findViewById(R.id.img_like);
            viewHolder.tv_listmub=(TextView)view.findViewById(R.id.tv_listmub);
            viewHolder.tv_title=(TextView)view.findViewById(R.id.tv_title);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        final ArtListBean bean=list.get(position);
        // The picture address is picDomain followed by the bean's path, with a placeholder
        // drawable while it loads; the context is cast to Activity here.
        ImageTool.displayWithLoadingImage((Activity)context,viewHolder.iv_pic, UrlManager.picDomain+bean.getImg_pic(), R.drawable.home_atrlist);
        if(bean.is_like()){
            viewHolder.img_like.setImageResource(R.drawable.red_like);
        }else{
            viewHolder.img_like.setImageResource(R.drawable.red_like_n);
        }
        // A new listener is set on every bind so a recycled row captures its current position and
        // bean, not those of the row it showed before.
        viewHolder.img_like_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                point=position;
                postLike(bean.getArticle_id());
            }
        });
        viewHolder.tv_title.setText(bean.getTitle());
        // Appending "" turns the count into text; passing the int to setText would treat it as a
        // string resource id.
        viewHolder.tv_listmub.setText((bean.getInit_like_count())+"");
        return view;
    }
    private class ViewHolder{
        RoundImageView iv_pic;
        LinearLayout img_like_l;
        ImageView iv_new;
        ImageView img_like;
        TextView tv_listmub;
        TextView tv_title;
    }
    void postLike(String article_id){
        // With no user info stored, the user is sent to login and no request is made.
        if(MyApplication.userInfoBean==null){
            Intent intent=new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }else{
            Map<String,Object> obj=new HashMap<>();
            obj.put("apptoken",MyApplication.getTrace());
            obj.put("article_id",article_id);
            // Uses the fragment given to the three-argument constructor; otherwise the context is
            // cast to BaseUIActivity to send the request.
            if(buf!=null){
                buf.doGetRequest(13,UrlManager.postArtLike,obj);
            }else{
                ((BaseUIActivity)context).doGetRequest(13, UrlManager.postArtLike, obj);
            }
        }
    }
}
