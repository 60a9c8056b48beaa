/*
 * Lists message records, each a HashMap with emsNo, auditDate, an optional locationAddress and
 * auditRemark, and an optional comma-separated "images" string. For each row the images string is
 * split into {"picurl": url} maps, which a new MessageImageAdapter shows in the row's GridView. A
 * LookImages listener on the header layout toggles that grid and keeps the expanded or collapsed
 * state in the layout's tag. The caller's list is held and changed in place without notifying
 * observers.
 */
package com.prirara.logisticsSupply.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.util.Options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageAdapter extends BaseAdapter {
    Activity context;
    DisplayImageOptions options;
    List<HashMap<String, Object>> list = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public MyMessageAdapter(Activity context, List<HashMap<String,Object>> list){
        this.list=list;
        this.context=context;
        options= Options.getListOptions(R.drawable.shopzwf);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HashMap<String, Object> getItem(int i) {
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
            convertView= LayoutInflater.from(context).inflate(R.layout.mymessage_listitem,null);
            holder=new ViewHolder();
            holder.tv_emsno = convertView.findViewById(R.id.tv_emsno);
            holder.tv_remark=convertView.findViewById(R.id.tv_remark);
            holder.tv_date=convertView.findViewById(R.id.tv_date);
            holder.tv_address=convertView.findViewById(R.id.tv_address);
            holder.grad_pic=convertView.findViewById(R.id.grad_pic);
            holder.img_pic=convertView.findViewById(R.id.img_pic);
            holder.layout_img=convertView.findViewById(R.id.layout_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String,Object> map=list.get(i);
        // The value is discarded, but toString still throws NullPointerException when "id" is
        // missing. The emsNo and auditDate values below must be non-null for the same reason.
        map.get("id").toString();
        holder.tv_emsno.setText(map.get("emsNo").toString());
        holder.tv_date.setText(map.get("auditDate").toString());
        // Optional fields are set to an empty string when absent, so a recycled row never keeps
        // the previous record's text.
        if(map.get("locationAddress")!=null) holder.tv_address.setText(map.get("locationAddress").toString());
        else holder.tv_address.setText("");
        if(map.get("auditRemark")!=null) holder.tv_remark.setText(map.get("auditRemark").toString());
        else holder.tv_remark.setText("");
        // Tag 1 means the grid is expanded and 0 means collapsed. Every bind sets the tag, the arrow
        // and a fresh listener for this row's views, because the row view may be recycled.
        holder.layout_img.setTag(1);
        holder.img_pic.setImageResource(R.drawable.down);
        holder.layout_img.setOnClickListener(new LookImages(holder.layout_img,holder.img_pic,holder.grad_pic));
        //设置查看图片
        if(map.get("images")!=null&&!"".equals(map.get("images"))){
            // For example "a.jpg,b.jpg" yields two rows, {picurl=a.jpg} and {picurl=b.jpg}.
            // String.split drops trailing empty pieces, so "a.jpg," yields only one row.
            String[] imges=map.get("images").toString().split(",");
            List<Map<String,Object>> listimg=new ArrayList<>();
            for (String url:imges) {
                Map<String,Object> m=new HashMap<>();
                m.put("picurl",url);
                listimg.add(m);
            }
            // A fresh image adapter is built on every bind, because the recycled GridView may
            // still hold another record's pictures.
            MessageImageAdapter imageAdapter=new MessageImageAdapter(context,listimg);
            holder.grad_pic.setAdapter(imageAdapter);
            holder.grad_pic.setVisibility(View.VISIBLE);
        }else{
            // Clearing the adapter and hiding the grid keeps a recycled row from showing the
            // pictures of an earlier record.
            holder.grad_pic.setAdapter(null);
            holder.grad_pic.setVisibility(View.GONE);
        }
        return convertView;
    }
    public void addItem(HashMap<String,Object> data){
        list.add(data);
    }
    public void addItemAll(List data){
        list.addAll(data);
    }
    public void removeAll(){
        list.clear();
    }
    static class ViewHolder {
        TextView tv_emsno;
        TextView tv_date;
        TextView tv_remark;
        TextView tv_address;
        GridView grad_pic;
        ImageView img_pic;
        RelativeLayout layout_img;
    }
    /**
     * Holds the three views of one row so that each click toggles only that row. The listener is
     * replaced on each bind.
     */
    class LookImages implements View.OnClickListener{
        RelativeLayout layout_img;
        ImageView img_pic;
        GridView grad_pic;
        public LookImages(RelativeLayout layout_img,ImageView img_pic,GridView grad_pic){
            this.layout_img=layout_img;
            this.img_pic=img_pic;
            this.grad_pic=grad_pic;
        }
        @Override
        public void onClick(View view) {
            // The tag is an Integer, so it is compared through its string form. Tag 0 shows the
            // grid and sets tag 1 and the down arrow; any other tag hides the grid and sets tag 0
            // and the up arrow. Starting from the bind's tag 1, the first click collapses the grid
            // and the second expands it.
            if("0".equals(layout_img.getTag().toString())){
                grad_pic.setVisibility(View.VISIBLE);
                layout_img.setTag(1);
                img_pic.setImageResource(R.drawable.down);
            }else{
                grad_pic.setVisibility(View.GONE);
                layout_img.setTag(0);
                img_pic.setImageResource(R.drawable.up);
            }
        }
    }
}
