/*
 * Requests purchased items for a code with the ItensComprados command and parses the XML reply
 * with XmlReaderItemComprado. One method returns the first entry and the other the whole list.
 * Both catch any Exception from the request or the parsing: the single-item method then returns
 * null and the list method returns an empty ArrayList.
 */
package br.com.valridex.azcomanda.carregadados;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.ItensComprados;
import br.com.valridex.azcomanda.xmlreader.XmlReaderItemComprado;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.util.ArrayList;
import java.util.List;

public class CarregaDadosItensComprados extends CarregaDados {

    public CarregaDadosItensComprados(BaseActivity activity) {
        super(activity);
    }

    /**
     * The request lines are ItensComprados, the code and the items-read count. For example, codigo
     * 7 and itensLidos 20 give three lines ending in 7 and 20. Returns the first parsed entry, or
     * null.
     */
    public ItensComprados getItensCompradosDados(int codigo, int itensLidos) {

        try {
            String requestData = "ItensComprados\n" + codigo + "\n" + itensLidos;

            StringBuffer xml = new StringBuffer();

            xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

            if (TextUtils.isEmpty(xml))
                return null;

            XmlReaderItemComprado xmlReaderItemComprado = new XmlReaderItemComprado(xml);
            List<ItensComprados> listaItemComprado = xmlReaderItemComprado.getList();

            if (listaItemComprado.size() > 0)
                return listaItemComprado.get(0);

        } catch (Exception e) {
            return null;
        }

        return null;
    }

    @NonNull
    public List<ItensComprados> getListaItensCompradosDados(int codigo, int qntItens) {

        try {
            String requestData = "ItensComprados\n" + codigo + "\n" + qntItens;


            StringBuffer xml = new StringBuffer();

            xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

            if (TextUtils.isEmpty(xml))
                return new ArrayList<>();

            XmlReaderItemComprado xmlReaderItemComprado = new XmlReaderItemComprado(xml);

            // The reader's list is returned as it is, with no empty-list substitution.
            return xmlReaderItemComprado.getList();

        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

}
