package br.com.valridex.azlib.utils;

import android.widget.Adapter;
import android.widget.SimpleAdapter;

import br.com.valridex.azlib.R;
import br.com.valridex.azlib.activities.DefaultActivity;
import br.com.valridex.azlib.pojo.ItemLista;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classes para montar a lista 
 * 
 */
public class Lista {
	
	private static final String ITEM_TAG = "tag";
	private static final String ITEM_CAPTION = "caption";
	private static final String ITEM_TITLE = "title";
	private static final String ITEM_IMAGE = "image";
	private static final String ITEM_EXTRA = "extra";
	private static final String ITEM_COLOR = "color";
	private DefaultActivity context;
	private SeparatedListAdapter adapter;
	
	public Lista (DefaultActivity context) {
		this.context = context;
		adapter = new SeparatedListAdapter(context);
	}
	
	/** Montar lista
	 * @param titulo - Titulo superior da lista
	 * @param lstLet - Lista dos itens
	 */
	public void addSection(String titulo, List<Map<String, String>> lstLet) {
		// The columns map title, caption and image keys to the list_complex views; colour, tag and
		// extra are stored but not bound.
		adapter.addSection(titulo, new SimpleAdapter(context, lstLet,
				R.layout.list_complex,
				new String[] { ITEM_TITLE, ITEM_CAPTION, ITEM_IMAGE },
				new int[] { R.id.list_complex_title, R.id.tv_complex_caption,
						R.id.list_complex_image }));
	}
	
	/** Contrói um item para a lista
	 * @param item - exemplo uma vendas ou produto
	 * @return - retorna o item formatado para a lista
	 */
	public Map<String, String> createItem(ItemLista item) {
		Map<String, String> itens = new HashMap<String, String>();
		itens.put(ITEM_TITLE, item.getTitulo());
		itens.put(ITEM_CAPTION, item.getDescricao());
		// Non-string values are turned to text, so a null becomes "null".
		itens.put(ITEM_COLOR, item.getCor()+"");
		itens.put(ITEM_TAG, item.getTag()+"");
		itens.put(ITEM_EXTRA, item.getExtra()+"");
		// The image is kept as a resource id in string form, which SimpleAdapter accepts for
		// ImageViews.
		itens.put(ITEM_IMAGE, item.getIsSeta()==true ? ""+R.drawable.arrow_right : ""+R.drawable.vazio);
		return itens;
	}
	 
	/** Gerar o relatório 
	 * @param tipoRelatorio - Tipo do relatório (exemplo pedido)
	 * @param empresa - Nome da empresa
	 * @param vendedor - Vendedor
	 * @return - retorna em listagem
	 */
	public String geraRelatorio(String tipoRelatorio, String empresa, String vendedor) {
		String msg = "";
		msg += "Acme Salão App - " + context.getText(R.string.app_name)
				+ "\n\n";
		msg += "====================\n";
		msg += "*** "+ tipoRelatorio.toUpperCase() + " ***\n";
		// empresa and vendedor must not be null; an empty string skips the line.
		if (!empresa.equals(""))
			msg += empresa + "\n";
		if (!vendedor.equals("")) 
			msg += vendedor + "\n";
		// Throws if no Casa exists, because getCasa returns null with an empty table.
		msg += "Casa: " + CasaPadrao.getCasa(context).getDescricao() +"\n";
		msg += "====================\n\n";

		// gera o relatório a partir do adapter
		Adapter adapterTemp;
		HashMap<String, String> item;
		String title, caption;

		int j = 0;
		// The j-th header is paired with the j-th key, so sections and headers must iterate in the
		// same order.
		for (Object key : adapter.sections.keySet()) {
			adapterTemp = adapter.sections.get(key);
			msg += adapter.headers.getItem(j).toUpperCase() + "\n\n";

			j++;
			for (int i = 0; i < adapterTemp.getCount(); i++) {
				item = (HashMap<String, String>) adapterTemp.getItem(i);
				title = item.get(ITEM_TITLE);
				caption = item.get(ITEM_CAPTION);

				msg += title + "\n";
				msg += caption + "\n\n";
			}

			// separador entre as seção
			if (j != adapter.sections.size()) {
				msg += "--------------------\n\n";
			}
		}

		// trim drops the trailing blank lines left by the last item.
		return msg.trim();
	}

	public SeparatedListAdapter getAdapter() {
		return adapter;
	}

}
