/*
 * Builds a web link for one of eight in-app pages and opens the Umeng share board for QQ, QZone,
 * WeChat and WeChat Moments with it. Flag picks the URL: 0 to 2 are list pages carrying the saved
 * district, city and province, and 3 to 5 are detail pages carrying id. Flag 6 shares id itself as
 * the URL, and 7 adds id and the encoded title to the location. Description, thumbnail and title
 * fall back to fixed values when content, iconImage or title are empty, and a listener toasts the
 * share result.
 */
package com.galtevia.cityinformation.uitls

import android.app.Activity
import android.text.TextUtils
import java.net.URLEncoder

import com.galtevia.cityinformation.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

object ShareUtil {
    /**
     * flag 选择分享的页面（0-7），6 直接把 id 作为链接分享
     */
    fun share(context: Activity, flag: Int, id: String, title: String, content: String, iconImage: String) {
        val config = ShareBoardConfig()
        val mShareAction = ShareAction(context)
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
        config.setCancelButtonVisibility(false)
        config.titleVisibility = true
        config.titleText = "— 分享到 —"
         // Location values are read for every flag but used only by the links for flags 0, 1, 2
         // and 7, URL-encoded like the title there.
         val district = URLEncoder.encode(SPUtil.getString(context, "area"), "UTF-8")
         val city = URLEncoder.encode(SPUtil.getString(context, "city"), "UTF-8")
        val province = URLEncoder.encode(SPUtil.getString(context, "province"), "UTF-8")
        // The app icon is the thumbnail unless iconImage is non-empty, in which case that string
        // is passed to UMImage.
        var image = UMImage(context, R.drawable.app_icon)
        if (!TextUtils.isEmpty(iconImage)){
            image= UMImage(context, iconImage)
        }
        // web stays null for any flag outside 0..7, and the web!! below then throws a
        // NullPointerException.
        var web: UMWeb? = null
        if (flag==0){
            web= UMWeb("http://cityinfo.example/?share_area=$district&share_city=$city&share_province=$province&form=app")

        }else if (flag==1){
            web= UMWeb("http://cityinfo.example/index/goodshop?share_area=$district&share_city=$city&share_province=$province&form=app")

        }else if (flag==2){
            web= UMWeb("http://cityinfo.example/index/information?share_area=$district&share_city=$city&share_province=$province&form=app")

        }else if (flag==3){
            // For flags 3 to 5, id goes into the query as given, without URL encoding.
            web= UMWeb("http://cityinfo.example/index/goodshop/detail?id=$id"+"&form=app")

        }else if (flag==4){
            web= UMWeb("http://cityinfo.example/index/information/detail?id=$id"+"&form=app")

        }else if (flag==5){
            web= UMWeb("http://cityinfo.example/index/index/details?id=$id"+"&form=app")

        }else if (flag==6){
            web= UMWeb(id)

        }else if (flag==7){
            // Title is encoded as UTF-8 here so that reserved characters and non-ASCII text are
            // escaped in the query string.
            web= UMWeb("http://cityinfo.example/index/release/secondclass?id=$id&name=${URLEncoder.encode(title, "UTF-8")}&share_area=$district&share_city=$city&share_province=$province&form=app")

        }
        // An empty content gets the fixed app blurb as the description, but the title below still
        // appends content as it is. With both title and content empty, the title is just 【邻里通】.
        if (TextUtils.isEmpty(content)){
            web!!.setDescription("邻里通，一款非常接地气的本地同城分类信息发布平台，实时了解当下生活动态！链接三四线小城市与大城市的信息纽带！让您与家乡的距离，只差一个APP ")
        }else{
            web!!.setDescription(content)

        }
        // The web!! in both branches above smart-casts web to non-null, so the later calls need no
        // assertion.
        web.setThumb(image)
        if (TextUtils.isEmpty(title)){
            web.setTitle("【邻里通】"+content)
        }else{
            // For example, title "Shop" and content "Open now" give "【Shop】Open now".
            web.setTitle("【"+title+"】"+content)

        }
        // open(config) shows the board. Each result reaches the user only as a toast, and onStart
        // does nothing.
        mShareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(object : UMShareListener {
                    override fun onResult(p0: SHARE_MEDIA?) {
                        ToastUtils.makeText(context, "分享成功啦")

                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        ToastUtils.makeText(context, "分享取消了")

                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        ToastUtils.makeText(context, "分享失败啦")

                    }

                    override fun onStart(p0: SHARE_MEDIA?) {

                    }
                }).open(config)

    }
}
