/*
 * Shows locally held pictures. Each row is a map with an "id", a Bitmap under "data" and its file
 * path under "filePath". Tapping a picture opens PicturePreviewActivity with the path as the
 * "filePath" extra. Tapping the delete icon removes that row from the caller's list and refreshes
 * the view at once.
 */
package com.prirara.logisticsSupply.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.view.imagezoom.PicturePreviewActivity;

import java.util.List;
import java.util.Map;

public class PicImageAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;
    public PicImageAdapter(Activity context, List<Map<String, Object>> list){
        this.list=list;
        this.context=context;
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
        // Only checks presence: a row without "id" throws NullPointerException here.
        map.get("id").toString();
        if(map.get("data") != null){
            // The casts require "data" to hold a Bitmap and "filePath" to hold a String.
            holder.img_pic.setImageBitmap((Bitmap) map.get("data"));
            holder.img_pic.setTag((String) map.get("filePath"));
            holder.img_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, PicturePreviewActivity.class);
                    intent.putExtra("filePath", view.getTag().toString());
                    context.startActivity(intent);
                }
            });
        }
        // The tag is rewritten on every bind, so after a delete the rebind gives each recycled
        // icon its new position. For example, removing index 1 of three rows moves the old index 2
        // to index 1, and that row's icon tag becomes 1.
        holder.img_del.setTag(i);
        holder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove((Integer) view.getTag());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    public void addItemAll(List data){
        list.addAll(data);
    }
    public void remove(int position){
        // Removes by index; a position outside 0..size-1 throws IndexOutOfBoundsException.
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
