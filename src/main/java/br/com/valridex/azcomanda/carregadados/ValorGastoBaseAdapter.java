/*
 * Fills one inflated list row per spending record, building labelled text for seven fields from
 * the record's getters. A ListView calls getCount and getItem to size and read the data, and calls
 * getView for each visible row. That method reuses a recycled row and its cached TextViews when
 * one is passed in. The list is a static field, so the latest constructor call decides what every
 * instance of this adapter shows.
 */
package br.com.valridex.azcomanda.carregadados;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.valridex.azcomanda.activities.R;
import br.com.valridex.azcomanda.pojo.ValorGastoBusca;

import java.util.ArrayList;

public class ValorGastoBaseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    /**
     * Static: each new ValorGastoBaseAdapter replaces the list that all existing instances read.
     */
    private static ArrayList<ValorGastoBusca> searchArrayList;

    public ValorGastoBaseAdapter(Context context, ArrayList<ValorGastoBusca> results){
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
        return  position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // A null parent means layout parameters on the row layout's root element are not
            // applied.
            convertView = mInflater.inflate(R.layout.custom_row_view_valor_gasto, null);
            holder = new ViewHolder();
            holder.itemName = (TextView) convertView.findViewById(R.id.itemvg);
            holder.itemType=(TextView) convertView.findViewById(R.id.tipoitemvg);
            holder.dateTime=(TextView) convertView.findViewById(R.id.datahoravg);
            holder.professional=(TextView) convertView.findViewById(R.id.profissionalvg);
            holder.assistant=(TextView) convertView.findViewById(R.id.assistentevg);
            holder.quantity=(TextView) convertView.findViewById(R.id.quantidadevg);
            holder.value=(TextView) convertView.findViewById(R.id.valorvg);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The code and name are joined with " - ", so code 7 and name "Kit" display as "7 - Kit".
        // The other rows are prefixed with a label such as "-Tipo: ".
        holder.itemName.setText((searchArrayList.get(position).getCodigoItem())+" - "+(searchArrayList.get(position).getNomeItem()));
        holder.itemType.setText("-Tipo: "+(searchArrayList.get(position).getTipoItem()));
        holder.dateTime.setText("-Data/Hora: "+(searchArrayList.get(position).getDataHora()));
        holder.professional.setText("-Profissional: "+(searchArrayList.get(position).getCodigoProfissional())+" - "+(searchArrayList.get(position).getNomeProfissional()));
        // Only a name equal to "" selects the placeholder branch. Any other value, null included,
        // is printed with the assistant's code.
        if (!"".equals(searchArrayList.get(position).getNomeAssistente())){
            holder.assistant.setText("-Assistente : "+(searchArrayList.get(position).getCodigoAssistente())+" - "+(searchArrayList.get(position).getNomeAssistente()));
        } else{
            // With no assistant the row still shows its label, giving "-Assistente :  - " so the
            // row keeps its place in the layout.
            holder.assistant.setText("-Assistente : "+" - ");
        }

        holder.quantity.setText("-Quantidade: "+(searchArrayList.get(position).getQuantidadeItem()));
        // The total is shown as returned by the getter, with no label, unlike the other six
        // fields.
        holder.value.setText((searchArrayList.get(position).getValortotal()));

        return convertView;
    }

    static class ViewHolder{
        TextView itemName;
        TextView itemType;
        TextView dateTime;
        TextView professional;
        TextView assistant;
        TextView quantity;
        TextView value;
    }
}
