/*
 * Fills one inflated list row per package search result, writing five text fields from the
 * record's getters. A ListView calls getCount and getItem to size and read the data, and calls
 * getView for each visible row. The data list is a static field, so each new adapter of this class
 * replaces the list that earlier instances show.
 */
package br.com.valridex.azcomanda.carregadados;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.valridex.azcomanda.activities.R;
import br.com.valridex.azcomanda.pojo.PacotesBusca;

import java.util.ArrayList;

public class PacotesBaseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    /**
     * Static: the list from the latest constructor call is shared by every PacotesBaseAdapter
     * instance.
     */
    private static ArrayList<PacotesBusca> searchArrayList;

    public PacotesBaseAdapter(Context context, ArrayList<PacotesBusca> results){
        searchArrayList= results;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return searchArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return  position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // A null parent means layout parameters declared on the custom_row_view root element
            // are not applied.
            convertView = mInflater.inflate(R.layout.custom_row_view, null);
            holder = new ViewHolder();
            holder.pacote = (TextView) convertView.findViewById(R.id.pacote);
            holder.session= (TextView) convertView.findViewById(R.id.sessao);
            holder.credit=(TextView) convertView.findViewById(R.id.credito);
            holder.status=(TextView) convertView.findViewById(R.id.status);
            holder.skill=(TextView) convertView.findViewById(R.id.habilidade);
            // A recycled row carries this holder in its tag, so later calls reuse the five
            // TextViews without searching the row again.
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        // All five fields are rewritten on each call, overwriting text left over from a recycled
        // row.
        holder.pacote.setText(searchArrayList.get(position).getPacote());
        holder.session.setText(searchArrayList.get(position).getSessao());
        holder.credit.setText(searchArrayList.get(position).getCreditos());
        holder.status.setText(searchArrayList.get(position).getStatus());
        holder.skill.setText(searchArrayList.get(position).getHabilidade());

        return convertView;
    }

    static class ViewHolder{
        TextView pacote;
        TextView session;
        TextView credit;
        TextView status;
        TextView skill;
    }
}
