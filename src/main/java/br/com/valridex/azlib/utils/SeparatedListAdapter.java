package br.com.valridex.azlib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lista com seções: cada seção tem um cabeçalho e o adapter dos seus itens
 *
 */
public class SeparatedListAdapter extends BaseAdapter {

	private static final int TIPO_CABECALHO = 0;

	/** Adapters das seções, na ordem em que foram adicionadas */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	/** Títulos das seções, na mesma ordem de sections */
	public final ArrayAdapter<String> headers;

	public SeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
	}

	/** Adiciona uma seção; uma seção de mesmo título é substituída, mantendo a sua posição
	 * @param titulo - título da seção
	 * @param adapter - itens da seção
	 */
	public void addSection(String titulo, Adapter adapter) {
		if (!sections.containsKey(titulo))
			headers.add(titulo);
		sections.put(titulo, adapter);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	/** O título para a linha de cabeçalho, o item do adapter da seção para as demais */
	@Override
	public Object getItem(int position) {
		for (String titulo : sections.keySet()) {
			Adapter adapter = sections.get(titulo);
			int tamanho = adapter.getCount() + 1;
			if (position == 0)
				return titulo;
			if (position < tamanho)
				return adapter.getItem(position - 1);
			position -= tamanho;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int total = 1;
		for (Adapter adapter : sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int tipo = 1;
		for (String titulo : sections.keySet()) {
			Adapter adapter = sections.get(titulo);
			int tamanho = adapter.getCount() + 1;
			if (position == 0)
				return TIPO_CABECALHO;
			if (position < tamanho)
				return tipo + adapter.getItemViewType(position - 1);
			position -= tamanho;
			tipo += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TIPO_CABECALHO;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int secao = 0;
		for (String titulo : sections.keySet()) {
			Adapter adapter = sections.get(titulo);
			int tamanho = adapter.getCount() + 1;
			if (position == 0)
				return headers.getView(secao, convertView, parent);
			if (position < tamanho)
				return adapter.getView(position - 1, convertView, parent);
			position -= tamanho;
			secao++;
		}
		return null;
	}
}
