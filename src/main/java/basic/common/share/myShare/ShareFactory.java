/*
 * Maps a platform name to a ShareTarget. Wechat and WechatMoments both give WechatShare, and QQ
 * and QZone both give QQShare, differing only in the boolean flag passed in.
 */
package basic.common.share.myShare;

import android.content.Context;

public class ShareFactory {
	/**
	 * Matching is exact and case-sensitive. An unknown or null name returns null, so callers must
	 * check the result before calling share().
	 */
	public static ShareTarget create(Context context,String shareType){
		ShareTarget shareTarget = null;
		if ("WechatMoments".equals(shareType)){
			shareTarget=new WechatShare(context,true);
		}else if ("Wechat".equals(shareType)){
			shareTarget=new WechatShare(context, false);
		}else if ("QQ".equals(shareType)){
			shareTarget=new QQShare(context,false);
		}else if ("QZone".equals(shareType)){
			shareTarget=new QQShare(context,true);
		}else if ("ShortMessage".equals(shareType)){
			shareTarget=new SmsShare(context);
		}else if ("Sinaweibo".equals(shareType)){
			shareTarget=new SinaWeiboShare(context);
		}
		return shareTarget;
	}
}
