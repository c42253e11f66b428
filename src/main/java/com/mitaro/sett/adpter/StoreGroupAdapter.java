/*
 * Shows a user's stored audio items as an alphabetic list. Each Character in objectList becomes a
 * letter header row, and each item becomes a row with a slide-down panel for collect, share, add
 * and download. objectList is built from list by PingyingDBUtil.initStoreObjectList through
 * initObjectListByData, which the constructor and setList call; setObjectList replaces it
 * directly. Tapping a row's enter view opens one panel at a time through changeListShow.
 * Collecting removes the item from StoreDB and from objectList through deleteStore. Tapping the
 * left area hands the whole list, converted to MusicModel, to the application and opens the
 * player.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.activity.MusicPlayerActivity;
import com.mitaro.sett.db.AudioItem;
import com.mitaro.sett.db.StoreDB;
import com.mitaro.sett.download.DownloadHelp;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.model.MusicModel;
import com.mitaro.sett.model.TagAudioItem;
import com.mitaro.sett.util.GToast;
import com.mitaro.sett.util.ItemFunctionUtil;
import com.mitaro.sett.util.ObjectHelp;
import com.mitaro.sett.util.PingyingDBUtil;
import com.mitaro.sett.util.PinyingUtil;
import com.mitaro.sett.util.ResourceUtil;
import com.mitaro.sett.util.SafeClickUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StoreGroupAdapter extends BaseAdapter
{
    /**
     * Source data as handed in; the rows actually shown come from objectList, not from this list.
     */
    private ArrayList<AudioItem> list;
    private Activity activity;
    /**
     * Shows default_net_logo while a cover loads or when the URI is empty, and caches loaded
     * covers in memory and on disc.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_net_logo)
            .showImageForEmptyUri(R.drawable.default_net_logo).cacheInMemory()
            .cacheOnDisc().build();
    /**
     * Display rows: Character entries are letter headers and the other entries are audio items, in
     * display order.
     */
    private ArrayList<Object> objectList;

    public StoreGroupAdapter(Activity activity, ArrayList<AudioItem> list)
    {
        super();
        this.activity = activity;
        this.list = list;
        this.initObjectListByData();
    }

    @Override
    public int getCount()
    {
        // A null or empty objectList counts as zero rows, so the list renders empty instead of
        // failing.
        if (objectList != null && objectList.isEmpty() == false)
        {
            return objectList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null when there is nothing to show; otherwise position must be a valid
        // objectList index.
        if (objectList != null && objectList.isEmpty() == false)
        {
            return objectList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        // Rows are recycled, so each branch below sets every visibility it depends on, both on and
        // off, to clear state left by the previous row.
        Object object = objectList.get(position);
        ViewHold hold = null;
        if (convertView == null)
        {
            hold = new ViewHold();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.store_tag_item, null);
            hold.titleText = (TextView)convertView.findViewById(R.id.tv_tag);
            hold.itemLinearLayout = (LinearLayout)convertView
                    .findViewById(R.id.item_tag);
            hold.numberTextView = (TextView) convertView
                    .findViewById(R.id.tv_num);
            hold.logoImageView = (ImageView) convertView
                    .findViewById(R.id.iv_logo);
            hold.titleTextView = (TextView) convertView
                    .findViewById(R.id.tv_title);
            hold.rankTextView = (TextView) convertView
                    .findViewById(R.id.tv_score_value);
            hold.popularTextView = (TextView) convertView
                    .findViewById(R.id.tv_popular_value);
            hold.enterView = convertView
                    .findViewById(R.id.iv_enter);
            hold.leftLayout = (RelativeLayout) convertView
                    .findViewById(R.id.layout_left);
            hold.childLayout = (LinearLayout) convertView
                    .findViewById(R.id.middle_child);
            hold.collectLayout = (LinearLayout) convertView
                    .findViewById(R.id.middle_layout_love);
            hold.shareLayout = (LinearLayout) convertView
                    .findViewById(R.id.middle_layout_share);
            hold.addLayout = (LinearLayout) convertView
                    .findViewById(R.id.middle_layout_add);
            hold.downloadLayout = (LinearLayout) convertView
                    .findViewById(R.id.middle_layout_download);
            hold.downloadImageView = (ImageView) convertView
                    .findViewById(R.id.middle_download_logo);
            hold.downloadTextView = (TextView) convertView
                    .findViewById(R.id.middle_download_text);
            hold.storeImageView = (ImageView) convertView
                    .findViewById(R.id.middle_store_logo);
            hold.storeTextView = (TextView) convertView
                    .findViewById(R.id.middle_store_text);
            convertView.setTag(hold);
        }
        else
        {
            hold = (ViewHold) convertView.getTag();
        }
        
        //填充数据
        if (object instanceof Character)
        {
            Character character = (Character) object;
            hold.titleText.setText(character+"");
            hold.titleText.setVisibility(View.VISIBLE);
            hold.itemLinearLayout.setVisibility(View.GONE);
        }
        else if (object instanceof AudioItem)
        {
            // Non-header rows hide the letter text and treat the entry as a TagAudioItem.
            hold.titleText.setVisibility(View.GONE);
            hold.itemLinearLayout.setVisibility(View.VISIBLE);
            final TagAudioItem model = (TagAudioItem)object;
            hold.numberTextView.setVisibility(View.GONE);
            hold.titleTextView.setText(model.getAudioName());
            ResourceUtil.urlGetAudioRecord(model.getAudioId());
            // Resets the logo before the async load so a recycled row does not briefly show the
            // previous row's cover.
            hold.logoImageView.setImageResource(R.drawable.default_net_logo);
            ImageLoader.getInstance().displayImage(
                    ResourceUtil.urlGetAudioMiniPic(model.getAudioId()),
                    hold.logoImageView, options);
            hold.rankTextView.setText(model.getRank());
            hold.popularTextView.setText(model.getPopular());
            // The panel state is held on the model, not the view, so it survives scrolling and
            // recycling.
            if (model.getShowChild())
            {
                hold.childLayout.setVisibility(View.VISIBLE);
                
                //下载图标的更换
                boolean isDownload = model.isDownload();
                // The store icon is always drawn as stored, since every row here comes from the
                // stored list.
                ItemHelp.changeStore(activity, true, hold.storeImageView, hold.storeTextView);
                ItemHelp.changeDownload(activity, isDownload, hold.downloadImageView, hold.downloadTextView);
            }
            else
            {
                hold.childLayout.setVisibility(View.GONE);
            }
            
            // Listeners are reattached on every bind so they capture this row's position and model
            // rather than those of the row the view was recycled from.
            hold.enterView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    changeListShow(position);
                }
            });
            
            hold.addLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ItemFunctionUtil.add(activity, model);
                }
            });
            
            hold.collectLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The row is dropped only if the database delete succeeds; otherwise the list
                    // and the toast are left untouched.
                    String audioId = model.getAudioId();
                    boolean delete = StoreDB.getInstance(activity)
                            .deleteAudioById(audioId);
                    if (delete)
                    {
                        // deleteStore must run before notifyDataSetChanged so the refresh already
                        // sees the shortened objectList.
                        deleteStore(position);
                        notifyDataSetChanged();
                        GToast.show(activity,
                                activity.getString(R.string.store_canlce), 1000);
                    }
                }
            });
            
            hold.downloadLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ItemFunctionUtil.addDownLoadTask(activity, model, null);
                }
            });
            
            hold.shareLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String shareContent = activity.getResources().getString(
                            R.string.share_content);
                    ItemFunctionUtil.share(activity, shareContent);
                }
            });
            
            hold.leftLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SafeClickUtil sc = new SafeClickUtil();
                    if (sc.isCanClick())
                    {
                        sc.setCanClick(false);
                        sc.startSleep();
                        // Collapses any open panel before leaving for the player.
                        closeViewHold();
                        launchPlayer(model);
                    }
                }
            });
        }
        return convertView;
    }

    public ArrayList<AudioItem> getList()
    {
        return list;
    }

    /**
     * Replacing the list rebuilds objectList, so headers and rows stay in step with the new data.
     */
    public void setList(ArrayList<AudioItem> list)
    {
        this.list = list;
        initObjectListByData();
    }

    public ArrayList<Object> getObjectList()
    {
        return objectList;
    }

    /**
     * Sets the display rows directly, without rebuilding them from list.
     */
    public void setObjectList(ArrayList<Object> objectList)
    {
        this.objectList = objectList;
    }
    
    /**
     * 根据条件限制大小，获取对象列表
     * @param size 大小限制
     * @return 返回对象列表
     */
    public ArrayList<AudioItem> getArrayListFromObectListSizeLimit(int size)
    {
        ArrayList<AudioItem> list = new ArrayList<AudioItem>();
        for (int i = 0; i < objectList.size(); i++)
        {
            Object object = objectList.get(i);
            if (object instanceof TagAudioItem)
            {
                if (list.size() >= size)
                {
                    return list;
                }
                TagAudioItem item = (TagAudioItem) object;
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 关闭所有列表项目的底部的View
     */
    public void closeViewHold()
    {
        // Iterates list rather than objectList, then refreshes the views so they read the cleared
        // flags.
        for (int i=0;i<getList().size();i++)
        {
            getList().get(i).setShowChild(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 改变列表的显示相关状态
     * @param position 改变的位置
     */
    public void changeListShow(int position)
    {
        ArrayList<Object> list = getObjectList();
        for (int i = 0; i < list.size(); i++)
        {
            Object object = list.get(i);
            if (object instanceof TagAudioItem)
            {
                TagAudioItem model = (TagAudioItem) object;
                if (i == position)
                {
                    boolean state = model.getShowChild();
                    if (state)
                    {
                        state = false;
                    }
                    else
                    {
                        state = true;
                    }
                    model.setShowChild(state);
                }
                else 
                {
                    model.setShowChild(false);
                }
            }
        }
        // Before the panel is drawn, the item's download flag is refreshed from DownloadHelp by
        // audio name, so the panel's download icon matches completed downloads.
        Object object = list.get(position);
        if (object instanceof TagAudioItem)
        {
            TagAudioItem audioItem = (TagAudioItem)object;
            boolean isDownload = DownloadHelp.getCompleteByAudioName(activity, audioItem.getAudioName());
            ((AudioItem)list.get(position)).setDownload(isDownload);
        }
        notifyDataSetChanged();
    }

    /**
     * 初始化对象列表
     */
    public void initObjectListByData()
    {
        // An empty objectList is created for null or empty input, so the other methods never see a
        // null objectList.
        if (list == null || list.size() == 0)
        {
            objectList = new ArrayList<Object>();
        }
        else 
        {
            objectList = PingyingDBUtil.initStoreObjectList(list);
        }
    }
    
    /**
     * Caches the row's child views once per inflated view, covering both the header part and the
     * item part of the shared layout.
     */
    class ViewHold
    {
        //中间的列表Item
        TextView titleTextView, rankTextView, popularTextView, numberTextView;
        ImageView logoImageView;
        View enterView;
        RelativeLayout leftLayout;
        
        //底部Layout
        LinearLayout childLayout, collectLayout, shareLayout, addLayout,
                downloadLayout;
        ImageView downloadImageView, storeImageView;
        TextView downloadTextView, storeTextView;
        
        //字母Ｔａｇ
        TextView titleText;
        LinearLayout itemLinearLayout;
    }
    
    /**
     * 进入播放界面
     * @param model 列表中的实体对象
     */
    public void launchPlayer(final TagAudioItem model)
    {
        // Returns silently for a null model, and also when dealControlFlag refuses the
        // "operation_player" operation for this item.
        if (ObjectHelp.isObjectNull(model))
        {
            return;
        }
        
        String controlFlag = model.getControlFlag();
        boolean hasPerrmison = ItemFunctionUtil.dealControlFlag(activity, controlFlag, "operation_player");
        if (!hasPerrmison)
        {
            return;
        }
        
        String title = model.getAudioName();
        String audioPath = ResourceUtil.urlGetAudioRecord(model.getAudioId());
        Intent intent = new Intent(activity, MusicPlayerActivity.class);
        intent.putExtra("msg", 1);
        intent.putExtra("path", audioPath);
        intent.putExtra("title",title);
        intent.putExtra("secret", model.getSecret());
        // The start index is found by matching audio ids in the header-free list, so it counts
        // only items. It stays 0 if no id matches.
        int position = 0;
        ArrayList<MusicModel> list = changeArrayListObject();
        for (int i=0;i<list.size();i++)
        {
            String audioId = list.get(i).getAudioId();
            String audioModelId = model.getAudioId();
            if (audioId.equals(audioModelId))
            {
                position = i;
                break;
            }
        }
        ((SettApplication)activity.getApplication()).addMusicAllList(changeArrayListObject(), position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
    
    /**
     * 转移用户收藏数据列表
     */
    public ArrayList<MusicModel> changeArrayListObject()
    {
        ArrayList<Object> list = getObjectList();
        ArrayList<MusicModel> musicList = new ArrayList<MusicModel>();
        for (int i = 0; i < list.size(); i++)
        {
            Object object = list.get(i);
            if (object instanceof TagAudioItem)
            {
                TagAudioItem item = (TagAudioItem) object;
                String pathAudio = ResourceUtil.urlGetAudioRecord(item.getAudioId());
                MusicModel musicModel = new MusicModel(item.getAudioId(),item.getAudioName(),item.getRank(),
                        item.getPopular(),pathAudio,item.getMainCategoryCode(), item.getSecret(), item.getControlFlag());
                musicList.add(musicModel);
            }
        }
        return musicList;
    }
    
    /**
     * 处理收藏移除
     * @param position 移除的位置
     */
    public void deleteStore(int position)
    {
        TagAudioItem item = (TagAudioItem)objectList.get(position);
        String audioName = item.getAudioName();
        char[] result = PinyingUtil.getHeadByChar(audioName.charAt(0));
        char c = result[0];
        int letterIndex = 0;
        int letterLast = 0;
        for (int i=position-1;i>=0;i--)
        {
            Object object = objectList.get(i);
            if (object instanceof Character)
            {
                letterIndex = i;
                break;
            }
        }
        // When the item is the last row, its group ends at position itself.
        if (position == objectList.size()-1)
        {
            letterLast = position;
        }
        else if (position < objectList.size()-1)
        {
            boolean nextTag = false;
            // The scan starts at position, which holds an item, so the first Character it meets is
            // the next group's header; the group ends one row before it.
            for (int i=position;i<objectList.size();i++)
            {
                Object object = objectList.get(i);
                if (object instanceof Character)
                {
                    letterLast = i-1;
                    nextTag = true;
                    break;
                }
            }
            // No later header means the group runs to the end of objectList.
            if (nextTag == false)
            {
                letterLast = objectList.size()-1;
            }
        }
        // Both entries are read before any removal, so the remove-by-object calls below are not
        // thrown off by indexes that shift.
        Object tag = objectList.get(letterIndex);
        Object tagItem = objectList.get(position);
        if (letterLast - letterIndex > 1)
        {
            objectList.remove(position);
        }
        else if (letterLast - letterIndex == 1)
        {
            objectList.remove(tag);
            objectList.remove(tagItem);
        }
        
    }
}
