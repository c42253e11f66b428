/*
 * Lists collect tags as rows showing the tag name. The first row uses the "new tag" icon and the
 * others use the folder icon. The context and backing list come from the ListAdapter base class.
 */
package com.mitaro.sett.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.model.CollectModel;
import com.mitaro.sett.util.StringUtil;

import java.util.ArrayList;

public class UserTagAdpter extends ListAdapter<CollectModel>
{

    public UserTagAdpter(Activity activity, ArrayList<CollectModel> list)
    {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A ViewHold is attached only when a view is first inflated; recycled views reuse the one
        // in their tag.
        if (convertView == null)
        {
            ViewHold viewHold = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.add_tag_item, null);
            viewHold.logoImageView = (ImageView)convertView.findViewById(R.id.collect_logo);
            viewHold.nameTextView = (TextView)convertView.findViewById(R.id.collect_name);
            convertView.setTag(viewHold);
        }
        ViewHold viewHold = (ViewHold) convertView.getTag();
        CollectModel model = getList().get(position);
        String tagName = model.getCollectName();
        // An empty name is set to "" explicitly, so a recycled row does not keep the previous
        // row's name.
        if (StringUtil.isNull(tagName) == false)
        {
            viewHold.nameTextView.setText(tagName);
        }
        else
        {
            viewHold.nameTextView.setText("");
        }
        // The icon is chosen by position only, so whatever model sits at index 0 is drawn as the
        // add-new entry.
        if (position==0)
        {
            viewHold.logoImageView.setImageResource(R.drawable.add_tag_new);
        }
        else 
        {
            viewHold.logoImageView.setImageResource(R.drawable.add_tag_file);
        }
        return convertView;
    }
    
    class ViewHold
    {
        TextView nameTextView;
        ImageView logoImageView;
    }
}
