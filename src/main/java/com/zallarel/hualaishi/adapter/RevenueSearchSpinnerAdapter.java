/*
 * Supplies department names to a list and narrows them by name prefix. getView, getCount and
 * getItem all read the department field. That field starts as the constructor's list and is
 * replaced by each filter run in publishResults. The first filter run copies department into
 * queryData, and every later run filters that copy, so an empty prefix restores the full set. Rows
 * reuse a ViewHolder kept in the view's tag.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultDepartment;

import java.util.ArrayList;
import java.util.List;

public class RevenueSearchSpinnerAdapter extends BaseAdapter implements Filterable{
	
	Context context;
	List<HttpResultDepartment> queryData;
	/**
	 * Holds the holder of the row most recently built or reused in getView; it is only read within
	 * the same call.
	 */
	ViewHolder holder = null;
	List<HttpResultDepartment> department ;
	private int mLayoutID;
	
	public RevenueSearchSpinnerAdapter(Context context, int resource,
			List<HttpResultDepartment> department){
		this.context = context;
		this.department=department;
		this.mLayoutID = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HttpResultDepartment dept = department.get(position);
		 // A new row is inflated only when no recycled view is given. Otherwise the ViewHolder
		 // stored in its tag by this branch is reused.
		 if (convertView == null) {
	            convertView = LayoutInflater.from(context).inflate(mLayoutID, null);
	            holder = new ViewHolder();
	            holder.deptName = (TextView) convertView.findViewById(R.id.tv_content);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	       }
		 
		 holder.deptName.setText(dept.getDepName());
		return convertView;
	}

	@Override
	public int getCount() {
		return department.size();
	}

	@Override
	public Object getItem(int position) {
		return  department.get(position);
	}

	@Override
	public long getItemId(int position) {
		return  position;
	}

	class ViewHolder{
		TextView deptName;
	}
	
	/**
	 * Created lazily on the first getFilter call and reused afterwards.
	 */
	DataFilter filter;

	@Override
	public Filter getFilter() {
		if (filter == null)
	            filter = new DataFilter();
	        return filter;
	}

	 /**
	  * Returns the current, possibly filtered, department list; the cast requires that list to be
	  * an ArrayList.
	  */
	 public ArrayList<HttpResultDepartment> getFilteredList()
	 {
	        return (ArrayList<HttpResultDepartment>) department;
	 }
	 
	 private class DataFilter extends Filter {

	        @Override
	        protected FilterResults performFiltering(CharSequence prefix) {
	        	FilterResults results = new FilterResults();

	            // The snapshot is taken once, from whatever department holds at that moment.
	            // Entries added later to the original list never reach the filter.
	            if (queryData == null)
	            	queryData = new ArrayList<HttpResultDepartment>(department);

	            // A null or empty prefix returns the snapshot list itself, not a copy.
	            if (prefix == null || prefix.length() == 0)
	            {
	                ArrayList<HttpResultDepartment> list = (ArrayList<HttpResultDepartment>) queryData;
	                results.values = list;
	                results.count = list.size();
	            }
	            else {
	                // Only the prefix is lowercased; names are compared as stored. So the prefix
	                // "ac" matches "accounts" but not "Accounts".
	                String prefixString = prefix.toString().toLowerCase();

	                ArrayList<HttpResultDepartment> unfilteredValues = (ArrayList<HttpResultDepartment>) queryData;
	                int count = unfilteredValues.size();

	                ArrayList<HttpResultDepartment> newValues = new ArrayList<HttpResultDepartment>(count);

	                for (int i = 0; i < count; i++) {
	                	HttpResultDepartment pc = unfilteredValues.get(i);
	                    // Null entries and entries without a name are skipped.
	                    if (pc != null) {

	                    	if (pc.getDepName() != null && pc.getDepName().startsWith(prefixString) ) {
	                            newValues.add(pc);
	                        }
	                    }
	                }

	                results.values = newValues;
	                results.count = newValues.size();
	            }

	            return results;
	        }

	        @Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	        	// When nothing matches, the list becomes empty and the view is told its data is
	        	// invalid rather than changed.
	        	department = (List<HttpResultDepartment>) results.values;
	            if (results.count > 0) {
	                notifyDataSetChanged();
	            } else {
	                notifyDataSetInvalidated();
	            }
	        }
	      }
}
