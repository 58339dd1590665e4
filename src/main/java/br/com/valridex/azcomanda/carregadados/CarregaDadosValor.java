/*
 * Asks for an item's value with ValorItemDados followed by user, password and item, and parses the
 * reply with XmlReaderValor, which exposes separate client and professional lists. The two methods
 * send the same request and differ only in which list they read. Each returns the first entry of
 * its list, or null.
 */
package br.com.valridex.azcomanda.carregadados;

import android.text.TextUtils;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.ItemVendaCliente;
import br.com.valridex.azcomanda.pojo.ItemVendaProfissional;
import br.com.valridex.azcomanda.xmlreader.XmlReaderValor;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.util.List;

public class CarregaDadosValor extends CarregaDados {

    public CarregaDadosValor(BaseActivity activity) {
        super(activity);
    }

    public ItemVendaCliente getItemVendaClienteDados(String usuario, String senha, String item) {

        String requestData = "ValorItemDados" +
                "\n" + usuario +
                "\n" + senha +
                "\n" + item;

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return null;

        XmlReaderValor xmlReaderValor = new XmlReaderValor(xml);
        // Only the client list is read here, and an empty list gives null.
        List<ItemVendaCliente> listaCliente = xmlReaderValor.getListaCliente();

        if (listaCliente.size() > 0)
            return listaCliente.get(0);

        return null;
    }

    public ItemVendaProfissional getItemVendaProfissionalDados(String usuario, String senha, String item) {

        String requestData = "ValorItemDados" +
                "\n" + usuario +
                "\n" + senha +
                "\n" + item;

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return null;

        XmlReaderValor xmlReaderValor = new XmlReaderValor(xml);
        // The reply has the same shape, but the professional list is read here, and an empty list
        // gives null.
        List<ItemVendaProfissional> listaProfissional = xmlReaderValor.getListaProfissional();

        if (listaProfissional.size() > 0)
            return listaProfissional.get(0);

        return null;
    }
}
