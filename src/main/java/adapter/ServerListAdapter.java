/*
 * Backs an expandable list of servers in which each server is a group row with no children, so
 * `getGroupView` builds every visible row. The constructor and `setServers` both pass the list to
 * `CyberApp.Companion.selectServer` before any row is drawn. Each row reads the saved connection
 * id from the "connection_data" MMKV store, lets a non-empty `CyberApp.selectedServerId` override
 * it, and marks the matching server as selected. A flag comes either from a URL loaded by Glide or
 * from a bundled asset under `flags/`. The flag `ImageView`'s tag records which flag path is
 * shown, so recycled rows skip reloading the same flag.
 */
package adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolor.free.proxy.R;
import com.talrolor.free.vpn.CyberApp;
import com.talrolor.free.vpn.data.ServerInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tencent.mmkv.MMKV;

import app.callback.RoundedCornersTransformation;


import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ServerListAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<ServerInfo> servers;

    /**
     * Every list handed to the adapter, here and in `setServers`, is also given to `selectServer`,
     * so `CyberApp` works on the same list the rows show.
     */
    public ServerListAdapter(Context context, List<ServerInfo> servers) {
        this.context = context;
        this.servers = servers;

        CyberApp.Companion.selectServer(servers);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        if (servers != null){
            return servers.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return servers.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated and its views are looked up only once per row; the `ViewHolder`
        // stored as the tag gives recycled rows their views without a second lookup.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_group,parent,false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
            holder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_peer_icon);
            holder.tv_vip_tag = (TextView) convertView.findViewById(R.id.tv_vip_tag);
            holder.tv_delay = (TextView) convertView.findViewById(R.id.tv_delay);
            holder.iv_peer_done = (ImageView) convertView.findViewById(R.id.iv_peer_done);
            holder.group = (RelativeLayout) convertView.findViewById(R.id.rl_group);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!isExpanded){
            holder.iv_expand.setImageResource(R.drawable.ic_add);
        }else {
            holder.iv_expand.setImageResource(R.drawable.ic_expanded);
        }

        holder.iv_expand.setVisibility(View.GONE);//隐藏按钮，修改为选中标志
        holder.iv_peer_done.setVisibility(View.VISIBLE);
        // The stored id is only a fallback; a non-empty in-memory selection wins. When nothing is
        // stored, the default "NULL" is compared instead.
        String conId = MMKV.mmkvWithID("connection_data").decodeString("id","NULL");
        if (!TextUtils.isEmpty(CyberApp.selectedServerId)){
            conId = CyberApp.selectedServerId;
        }
        // The radio icon and the background are set in both branches, so a recycled row never
        // keeps the previous server's selected look.
        if (servers.get(groupPosition)!=null && servers.get(groupPosition).getCyv_id().equals(conId)){
            holder.iv_peer_done.setImageResource(R.drawable.ic_radio_selected);
            holder.group.setBackgroundResource(R.drawable.bg_peer_item_selected);
        }else {
            holder.iv_peer_done.setImageResource(R.drawable.ic_radio_unselect);
            holder.group.setBackgroundResource(R.drawable.bg_peer_item_normal);
        }

        // A `getCyv_isVip` value of exactly 1 gives VIP styling. Any other value takes the FREE
        // branch, which also recolours the name and delay text.
        if (servers.get(groupPosition)!=null && servers.get(groupPosition).getCyv_isVip()==1){
            holder.tv_vip_tag.setBackgroundResource(R.drawable.bg_vip_rounded);
            holder.tv_vip_tag.setTextColor(context.getResources().getColor(R.color.theme_color_text_blue));
            holder.tv_vip_tag.setText("VIP");
            holder.name.setTextColor(context.getResources().getColor(R.color.theme_color_text_blue));
            holder.tv_delay.setTextColor(context.getResources().getColor(R.color.theme_color_text_blue));
        }else {
            holder.tv_vip_tag.setBackgroundResource(R.drawable.bg_free_rounded);
            holder.tv_vip_tag.setTextColor(context.getResources().getColor(R.color.colorUnit));
            holder.tv_vip_tag.setText("FREE");
            holder.name.setTextColor(context.getResources().getColor(R.color.colorUnit));
            holder.tv_delay.setTextColor(context.getResources().getColor(R.color.colorUnit));
        }

        // The name is set only when an English node name exists; otherwise the recycled row keeps
        // the text it last showed.
        if (servers!=null && servers.get(groupPosition)!=null &&
                servers.get(groupPosition).getCyv_nodeNames()!=null &&
                servers.get(groupPosition).getCyv_nodeNames().getEn()!=null){
            String name = servers.get(groupPosition).getCyv_nodeNames().getEn();
            holder.name.setText(name);
        }

        //加载国旗
        String flagAssetPath = servers.get(groupPosition).getCyv_enSimpleName();
        // The tag holds the last flag path applied to this `ImageView`. On a matching path the
        // load is skipped; a newly inflated view has a null tag, so `equals` is false and the flag
        // loads.
        if (!flagAssetPath.equals(holder.iv_flag.getTag())){
            Bitmap bitmap = null;
            // Any path containing "http" is loaded as a URL by Glide with rounded corners; every
            // other value is looked up as a bundled asset.
            if (servers.get(groupPosition).getCyv_enSimpleName().contains("http")){
                RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
                request = request.load(servers.get(groupPosition).getCyv_enSimpleName());
                (request
                        .transform(new RoundedCornersTransformation(context, 2, 0, 5, context.getResources().getColor(R.color.gnt_gray), 5)))
                        .into(holder.iv_flag);
            }else {
                String flagName = flagAssetPath.toLowerCase();
                try {
                    AssetManager assetManager = context.getAssets();
                    InputStream ims = assetManager.open("flags/"+flagName+"@3x.png");
                    bitmap = BitmapFactory.decodeStream(ims);
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap!=null){
                    ((Glide.with(context)
                            .asBitmap()
                            .load(bitmap))
                            .transform(new RoundedCornersTransformation(context, 8, 0, 1, context.getResources().getColor(R.color.gnt_gray), 15)))
                            .into(holder.iv_flag);
                }
            }
            //每次有新图片设置时，给ImageView设置一个tag
            holder.iv_flag.setTag(flagAssetPath);
        }

        if (servers.get(groupPosition)!=null){
            // A delay of 10001 hides the delay text. Other values from 10000 up show "N/A". Lower
            // values show a third of the measured delay by integer division; for example, 300
            // shows "100ms" and 2 shows "0ms".
            if (servers.get(groupPosition).getCyv_delay()!=10001){
                if (servers.get(groupPosition).getCyv_delay() >=10000){
                    holder.tv_delay.setText("N/A");
                }else {
                    int delay = servers.get(groupPosition).getCyv_delay();
                    delay = delay/3;//显示值为测得延迟的三分之一
                    holder.tv_delay.setText(delay +"ms");
                }
                holder.tv_delay.setVisibility(View.VISIBLE);
            }else {
                holder.tv_delay.setVisibility(View.GONE);
            }

        }else {
            holder.tv_delay.setText(servers.get(groupPosition).getCyv_delay()+"ms");
            holder.tv_delay.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_child,parent, false);
            holder = new ChildViewHolder();
            TextView tvDelay = (TextView) convertView.findViewById(R.id.tv_delay);
            LinearLayout llLine = (LinearLayout) convertView.findViewById(R.id.ll_line);
            TextView tvVipTag = (TextView) convertView.findViewById(R.id.tv_vip_tag);
            RelativeLayout group = (RelativeLayout) convertView.findViewById(R.id.rl_group);
            ImageView ivPeerDone = (ImageView) convertView.findViewById(R.id.iv_peer_done);
            TextView name = (TextView) convertView.findViewById(R.id.tv_peer_name);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }


        return convertView;
    }

    /**
     * Swaps the list and reruns `selectServer`. No `notifyDataSetChanged` is called here, so the
     * caller must trigger the redraw.
     */
    public void setServers(List<ServerInfo> servers){
        this.servers = servers;
        CyberApp.Companion.selectServer(servers);
    }

    /**
     * Caches the views of one group row, found once when that row is inflated.
     */
    public static class ViewHolder {
        public RelativeLayout group;
        public ImageView iv_expand;
        public TextView name;
        public ImageView iv_flag ;
        public TextView tv_vip_tag;
        public TextView tv_delay;
        public ImageView iv_peer_done;
    }

    public static class ChildViewHolder{
    }
}
