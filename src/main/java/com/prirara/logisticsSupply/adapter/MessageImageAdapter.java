/*
 * Feeds a list or grid of remote pictures. Each row is a map whose "picurl" string is loaded
 * through the shared ImageLoader into the row's image, and tapping that image opens
 * PicturePreviewActivity with the URL as the "imageurl" extra. The adapter keeps the caller's list
 * itself, so addItemAll, remove and removeAll change that list directly. None of them notifies
 * observers, so the view updates only once notifyDataSetChanged is called. Row views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.prirara.logisticsSupply.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.util.Options;
import com.prirara.logisticsSupply.view.imagezoom.PicturePreviewActivity;

import java.util.List;
import java.util.Map;

public class MessageImageAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    public MessageImageAdapter(Activity context, List<Map<String, Object>> list){
        this.list=list;
        this.context=context;
        // Built once here and reused by every bind, so all rows share the same display options.
        options= Options.getListOptions(R.drawable.shopzwf);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Map<String, Object> getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so later rows get new ids after a remove.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_pic_item,null);
            holder=new ViewHolder();
            holder.img_pic=convertView.findViewById(R.id.img_pic);
            holder.img_del=convertView.findViewById(R.id.img_del);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final Map<String,Object> map=list.get(i);
        // The delete icon from the shared item layout is always hidden, because this adapter only
        // shows pictures.
        holder.img_del.setVisibility(View.GONE);
        if(map.get("picurl") != null){
            imageLoader.displayImage(map.get("picurl").toString(),holder.img_pic,options );
            // The URL is kept on the view's tag and read back at click time as the preview extra.
            holder.img_pic.setTag(map.get("picurl").toString());
            holder.img_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, PicturePreviewActivity.class);
                    intent.putExtra("imageurl", view.getTag().toString());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
    public void addItemAll(List data){
        list.addAll(data);
    }
    public void remove(int position){
        list.remove(position);
    }
    public void removeAll(){
        list.clear();
    }
    static class ViewHolder {
        ImageView img_pic;
        ImageView img_del;
    }
}
