/*
 * Fills one inflated list row per search result, writing seven text fields from the record's
 * getters. A ListView calls getCount and getItem to size and read the data, and calls getView for
 * each visible row. getView either inflates a new row or reuses a recycled one, reading that row's
 * cached TextViews from its tag. The data list is held in a static field, so the list given to the
 * latest constructor is the one every instance of this adapter displays.
 */
package br.com.valridex.azcomanda.carregadados;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.valridex.azcomanda.activities.R;
import br.com.valridex.azcomanda.pojo.ExclusaoVendasBusca;

import java.util.ArrayList;

public class ExclusaoVendasAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    /**
     * Static, so constructing another ExclusaoVendasAdapter replaces the list that any existing
     * instance reads from getCount, getItem and getView.
     */
    private static ArrayList<ExclusaoVendasBusca> searchArrayList;

    public ExclusaoVendasAdapter(Context context, ArrayList<ExclusaoVendasBusca> results) {
        searchArrayList = results;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return searchArrayList.size();
    }

    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when rows are inserted or
        // removed before it.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters declared on the row layout's root
            // element are not applied.
            convertView = mInflater.inflate(R.layout.custom_row_view_exclusao_vendas, null);
            holder = new ViewHolder();
            holder.itemName = (TextView) convertView.findViewById(R.id.itemex);
            holder.itemType=(TextView) convertView.findViewById(R.id.tipoitemex);
            holder.dateTime=(TextView) convertView.findViewById(R.id.datahoraex);
            holder.professional=(TextView) convertView.findViewById(R.id.profissionalex);
            holder.quantity=(TextView) convertView.findViewById(R.id.quantidadeex);
            holder.value=(TextView) convertView.findViewById(R.id.valorex);
            holder.totalValue=(TextView) convertView.findViewById(R.id.valortotalex);
            // Keeping the holder in the tag lets a recycled row skip the seven findViewById
            // lookups on later calls; it also means every convertView passed back must come from
            // this adapter.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row never keeps text from the record it
        // showed before.
        holder.itemName.setText(searchArrayList.get(position).getNome_sv_pd());
        holder.itemType.setText(searchArrayList.get(position).getServico_produto());
        holder.dateTime.setText(searchArrayList.get(position).getData_hora());
        holder.professional.setText(searchArrayList.get(position).getNome_profissional());
        holder.quantity.setText(searchArrayList.get(position).getQuantidade());
        holder.value.setText(searchArrayList.get(position).getPreco());
        holder.totalValue.setText(searchArrayList.get(position).getValortotal());


        return convertView;
    }

    static class ViewHolder {
        TextView itemName;
        TextView itemType;
        TextView dateTime;
        TextView professional;
        TextView quantity;
        TextView value;
        TextView totalValue;
    }

}
