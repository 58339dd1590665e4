package br.com.valridex.azcomanda.carregadados;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.valridex.azcomanda.activities.R;
import br.com.valridex.azcomanda.pojo.RegistroEntradaBusca;

import java.util.ArrayList;

/**
 * Rows of today's arrivals; the texts come ready from RegistroEntradaActivity, prefixes included.
 */
public class RegistroEntradaBaseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<RegistroEntradaBusca> searchArrayList;

    public RegistroEntradaBaseAdapter(Context context, ArrayList<RegistroEntradaBusca> results){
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
            convertView = mInflater.inflate(R.layout.custom_row_view_registro_entrada, null);
            holder = new ViewHolder();
            holder.client = (TextView) convertView.findViewById(R.id.clienteregent);
            holder.dateTime = (TextView) convertView.findViewById(R.id.datahoraregent);
            holder.linkedCode = (TextView) convertView.findViewById(R.id.codvinculadoregent);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.client.setText(searchArrayList.get(position).getCliente());
        holder.dateTime.setText(searchArrayList.get(position).getDataHora());
        holder.linkedCode.setText(searchArrayList.get(position).getCodigoVinculado());

        return convertView;
    }

    static class ViewHolder{
        TextView client;
        TextView dateTime;
        TextView linkedCode;
    }
}
