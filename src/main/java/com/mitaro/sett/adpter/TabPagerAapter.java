/*
 * Feeds a ViewPager with advert images for one main category and lets it page without end when
 * there are two or more adverts. Each page is inflated in instantiateItem, first showing a cached
 * category default image and then, if WifiSetUtil allows network use, the advert's large image.
 * Tapping a page runs openAdvert, which records the advert and then opens either an article screen
 * or an external URL.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.SpecialDetailActivity;
import com.mitaro.sett.manager.AppBigImageCacheManager;
import com.mitaro.sett.manager.AppConstant;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.AdvertModel;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.StringUtil;
import com.mitaro.sett.util.UrlHelp;
import com.mitaro.sett.util.WifiSetUtil;

import java.util.ArrayList;

public class TabPagerAapter extends PagerAdapter
{
    private ArrayList<AdvertModel> list;
    private Activity activity;
    /**
     * Chooses which cached default image setDefaultImage puts on each page.
     */
    private String mainCategoryCode;

    public TabPagerAapter(Activity activity, ArrayList<AdvertModel> list, String mainCategoryCode)
    {
        super();
        this.activity = activity;
        this.list = list;
        this.mainCategoryCode = mainCategoryCode;
    }
    
    public TabPagerAapter(Activity activity, String mainCategoryCode)
    {
        super();
        this.activity = activity;
        this.mainCategoryCode = mainCategoryCode;
        list = new ArrayList<AdvertModel>();
    }

    public Activity getActivity()
    {
        return activity;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public ArrayList<AdvertModel> getList()
    {
        return list;
    }

    /**
     * this.list must be non-null here, since it is read before being replaced. A non-empty old
     * list is cleared in place, which also empties that list object for anyone else holding it.
     */
    public void setList(ArrayList<AdvertModel> list)
    {
        if (this.list.isEmpty() == false)
        {
            this.list.clear();
        }
        this.list = list;
    }

    @Override
    public int getCount()
    {
        if (list != null && list.isEmpty() == false)
        {
            
            // With two or more adverts the count is Integer.MAX_VALUE, so the pager can keep
            // scrolling and wraps through instantiateItem's modulo. A single advert gives one
            // page, so it does not scroll.
            if (list.size() != 1)
            {
                return Integer.MAX_VALUE;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View v, Object object)
    {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        if (v == object)
        {
            return true;
        }
        return false;
    }
    
    @Override
    public Object instantiateItem(View container, int position)
    {
        // Maps the very large pager position back onto the list. For example, with 3 adverts
        // position 7 gives index 1.
        final int index = position % list.size();
        final AdvertModel model = list.get(index);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.top_tab_page_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_top);
        if (model != null)
        {
            // The default image goes on first, so the page shows something when the network is not
            // used or while the big image loads.
            setDefaultImage(imageView, mainCategoryCode);
            boolean dealNet = WifiSetUtil.dealNetOpreation(activity);
            if (dealNet)
            {
                String picPath = model.getPicPath();
                // Without an explicit picture path, a large-image URL is built from the advert id.
                if (StringUtil.isNull(picPath))
                {
                    picPath = ResourceUtil.urlGetAdvertRecord(model
                            .getAdvertisingId(), ResourceUtil.TYPE_PIC_BIG);
                }
                if (dealNet)//在使用大图加载器的情况下，只有wifi情况下才加载图片
                {
                    SettApplication.imgLoader.DisplayBigImage(picPath, imageView);
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    imageView.setAnimation(anim);
                    anim.start();
                }
            }
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads the list when the tap happens rather than using the model captured at
                    // bind time.
                    openAdvert(list.get(index));
                }
            });
        }
        ((ViewPager) container).addView(view);
        return view;
    }
    
    /**
     * Removes exactly the view that instantiateItem added for this position.
     */
    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * 根据广告，转移到相应的页面
     * @param model 广告实体
     */
    public void openAdvert(AdvertModel model)
    {
        if (ObjectHelp.isObjectNull(model))
        {
            return;
        }
        ItemFunctionUtil.dealTotalAdvert(activity, model.getAdvertisingId());
        
        String articleId = model.getArticleId();
        String url = model.getUrlPath();
        if (StringUtil.isNull(articleId) == false)
        {
            Intent intent = new Intent(activity, SpecialDetailActivity.class);
            intent.putExtra("articleId", articleId);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
        else if (StringUtil.isNull(url) == false)
        {
            String newUrl = UrlHelp.dealUrl(url);
            Uri uri = Uri.parse(newUrl);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }
    
    public class ViewHold
    {
        ImageView imageView;
    }
    
    /**
     * 当数据都没有获取到时，加载默认图片
     * @param imageView 显示图片的控件
     * @param mainCategoryCode 分类编码
     */
    public void setDefaultImage(ImageView imageView, String mainCategoryCode)
    {
        if (imageView == null || StringUtil.isNull(mainCategoryCode))
        {
            return;
        }
        if (mainCategoryCode.equals(AppConstant.CATEGORY_STORY))
        {
            Bitmap bitmap = AppBigImageCacheManager.getBitmapFromImageCache("ad_story");
            if (bitmap == null)
            {
                AppBigImageCacheManager.addImageToCache(activity, "ad_story", R.drawable.ad_default_story);
                bitmap = AppBigImageCacheManager.getBitmapFromImageCache("ad_story");
            }
            imageView.setImageBitmap(bitmap);
        }
        else if (mainCategoryCode.equals(AppConstant.CATEGORY_COUNTRY))
        {
            Bitmap bitmap = AppBigImageCacheManager.getBitmapFromImageCache("ad_county");
            if (bitmap == null)
            {
                AppBigImageCacheManager.addImageToCache(activity, "ad_county", R.drawable.ad_default_country);
                bitmap = AppBigImageCacheManager.getBitmapFromImageCache("ad_county");
            }
            imageView.setImageBitmap(bitmap);
        }
        else if (mainCategoryCode.equals(AppConstant.CATEGORY_MUSIC))
        {
            Bitmap bitmap = AppBigImageCacheManager.getBitmapFromImageCache("ad_music");
            if (bitmap == null)
            {
                AppBigImageCacheManager.addImageToCache(activity, "ad_music", R.drawable.ad_default_music);
                bitmap = AppBigImageCacheManager.getBitmapFromImageCache("ad_music");
            }
            imageView.setImageBitmap(bitmap);
        }
    }
}
