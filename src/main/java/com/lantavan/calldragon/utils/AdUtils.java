/*
 * Turns an ad's open type and target string into an Intent for the matching screen and optionally
 * starts it. The two shorter startAdPage overloads delegate down to getAdIntent, which picks the
 * activity class, puts target into the extra that screen reads, and sets the launch flags. An
 * unrecognised open type yields null, and startAdPage then does nothing.
 */
package com.lantavan.calldragon.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lantavan.calldragon.model.response.AdMaterial;
import com.lantavan.calldragon.ui.article.AiyoArticleDetailActivity;
import com.lantavan.calldragon.ui.article.ArticleDetailActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.ui.mine.RemindAndNotificationActvity;

public class AdUtils {
    public static void startAdPage(Context context, AdMaterial adMaterial){
        String open_type = adMaterial.getMaterial_open_type();
        String target = adMaterial.getMaterial_target();
        startAdPage(context, open_type, target);
    }

    /**
     * Starts from an empty Intent; the overload below accepts a caller's Intent so that extras
     * already on it are kept.
     */
    public static void startAdPage(Context context, String open_type , String target ){
        startAdPage(context,new Intent(),open_type,target);
    }

    /**
     * Passes getAdIntent's result on only when it is non-null, so an unknown open type quietly
     * launches nothing.
     */
    public static void startAdPage(Context context,Intent intent, String open_type , String target ){
        Intent adIntent = getAdIntent(context, intent, open_type, target);
        if (adIntent != null){
            context.startActivity(adIntent);
        }
    }
    /*广告位 MaterialOpenType:
    "Follow","Like","Reply","Comment","GoodsView","User"
    ,"ContentView","Msg","DynamicView","LiveView","H5"
    未知类型返回 null
    */
    public static Intent getAdIntent(Context context, Intent intent, String open_type , String target){
        // Matching is exact and case-sensitive through TextUtils.equals, and a null open_type
        // matches no branch, so both end up as null.
        Class clazz = null;
      if (TextUtils.equals(open_type, "H5")){
          clazz = CommonWebViewActivity.class;
          intent.putExtra("url",target);
      }  else  if (TextUtils.equals(open_type, "ContentView")){
          clazz = ArticleDetailActivity.class;
          intent.putExtra("id",target);

      }
      else  if (TextUtils.equals(open_type, "LiveView")){
          clazz = LiveDetailActivity.class;
          intent.putExtra("id",target);

      } else  if (TextUtils.equals(open_type, "DynamicView")){
          clazz = AiyoArticleDetailActivity.class;
          intent.putExtra("id",target);

      } else  if (TextUtils.equals(open_type, "User")){
          // The user screen gets the target as "uid" plus a fixed "type" of "1", unlike the "id"
          // or "url" extras the other branches use.
          clazz = PersonalCenterActivity.class;
          intent.putExtra("uid",target);
          intent.putExtra("type","1");

      }  else  if (TextUtils.equals(open_type, "GoodsView")){
          clazz = CommonWebViewActivity.class;
          intent.putExtra("url",target);
      }
       else  if (TextUtils.equals(open_type, "Comment")){
          // Comment, Reply, Like, Follow and Msg all open the same notification screen and add no
          // extra, so target is ignored for them.
          clazz = RemindAndNotificationActvity.class;
      }   else  if (TextUtils.equals(open_type, "Reply")){
          clazz = RemindAndNotificationActvity.class;
      }  else  if (TextUtils.equals(open_type, "Like")){
          clazz = RemindAndNotificationActvity.class;
      }
      else  if (TextUtils.equals(open_type, "Follow")){
          clazz = RemindAndNotificationActvity.class;
      }
      else  if (TextUtils.equals(open_type, "Msg")){
          clazz = RemindAndNotificationActvity.class;
      }
      if (clazz != null){
          intent.setClass(context, clazz);
          // NEW_TASK lets a non-Activity context start the screen; CLEAR_TOP reuses an existing
          // instance of it in the task and pops the activities above it.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
      }else {
          // The caller's Intent is dropped rather than returned half-filled, and no extra is put
          // on it on this path.
          intent = null;
      }
        return intent ;
    }
}
