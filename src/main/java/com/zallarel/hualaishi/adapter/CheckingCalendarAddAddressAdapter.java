/*
 * Lists schedule places, each with a checkbox, and keeps the checked set in two places: a static
 * position map and the database. Building the adapter clears the map and runs deletePaiBan() once.
 * After that, checking a row stores its HttpPaiBanPlace through insertPaiBanAddress, and
 * unchecking it calls deletePaiBan with that place's id. Recycled rows take their checked state
 * from the map, with the listener detached while that state is set.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.request.HttpPaiBanPlace;
import com.zallarel.hualaishi.database.LaucherDataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排班界面添加地址界面适配器
 */

public class CheckingCalendarAddAddressAdapter extends BaseAdapter {

    private List<HttpPaiBanPlace> listatte;
    LayoutInflater _LayoutInflater = null;
    private Context context;
    /**
     * Static, so every instance shares it and each constructor empties it. Keys are row positions,
     * and only checked rows appear because unchecking removes the key.
     */
    static Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    boolean flag = false;
    /**
     * Row i holds a map whose "radioid" is i; getView copies it into the checkbox tag, so row 3
     * gets the tag "3".
     */
    List<HashMap<String, Object>> listdata = new ArrayList<HashMap<String, Object>>();
    List<HttpPaiBanPlace> strlist = new ArrayList<HttpPaiBanPlace>();
    HttpPaiBanPlace atteInfo;

    public CheckingCalendarAddAddressAdapter(List<HttpPaiBanPlace> arrayList, Context _context) {
        this.listatte = arrayList;
        this.context = _context;
        _LayoutInflater = LayoutInflater.from(context);
        // Runs before any row is shown, so no stale position from an earlier adapter marks a new
        // row as checked.
        isCheckMap.clear();
        listdata = initDate();
        // Opened and closed around each single call, both here and in the checkbox listener,
        // rather than held open.
        dataBase = new LaucherDataBase(context);
        dataBase.open();
        dataBase.deletePaiBan();
        dataBase.close();
    }


    public int getCount() {
        return listatte.size();
    }


    public Object getItem(int position) {
        return listatte.get(position);
    }


    public long getItemId(int position) {
        return position;
    }

    LaucherDataBase dataBase;

    private List<HashMap<String, Object>> initDate() {
        List<HashMap<String, Object>> locallist = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < listatte.size(); i++) {
            HashMap<String, Object> localhashMap = new HashMap<String, Object>();
            localhashMap.put("radioid", Integer.valueOf(i));
            locallist.add(localhashMap);
        }
        return locallist;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        HttpPaiBanPlace atteInfo = listatte.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = _LayoutInflater.inflate(R.layout.item_paiban_place, null);
            holder.attename = (TextView) convertView.findViewById(R.id.tv_switch_attename);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.iv_switch_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.attename.setText(atteInfo.getName());
        // The tag goes with the checkbox, so the listener reads this row's index even after the
        // view is recycled.
        holder.checkBox.setTag((listdata.get(position)).get("radioid").toString());
        // A recycled view still carries the listener of its previous row
        holder.checkBox.setOnCheckedChangeListener(null);
        // A row missing from the map is set unchecked, which clears the check a recycled view had
        // for its previous row.
        if (isCheckMap != null && isCheckMap.containsKey(position)) {

            holder.checkBox.setChecked(((Boolean) isCheckMap.get(position)).booleanValue());
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                // The tag and the captured position give the same index, because listdata row i
                // stores i; with tag "3", key 3 is added or removed.
                int radiaoId = Integer.parseInt(arg0.getTag().toString());
                if (isChecked) {
                    isCheckMap.put(radiaoId, isChecked);
                    dataBase.open();
                    // Checking stores the whole place object, while unchecking deletes by that
                    // place's id passed as a string.
                    dataBase.insertPaiBanAddress((HttpPaiBanPlace) listatte.get(position));
                    dataBase.close();
                } else {
                    isCheckMap.remove(radiaoId);
                    dataBase.open();
                    dataBase.deletePaiBan(String.valueOf((((HttpPaiBanPlace) listatte.get(position)).getId())));
                    dataBase.close();
                }
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        TextView attename;
        CheckBox checkBox;
    }

}
