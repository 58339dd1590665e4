/*
 * Fetches products with the ProdutoDados command plus user and password, and parses the reply with
 * XmlReaderProduto. Both methods send the same request. The list version returns all parsed
 * products or an empty list, and the single version returns the first product or null.
 */
package br.com.valridex.azcomanda.carregadados;

import android.text.TextUtils;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.Produto;
import br.com.valridex.azcomanda.xmlreader.XmlReaderProduto;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.util.ArrayList;
import java.util.List;

public class CarregaDadosProdutos extends CarregaDados {

    public CarregaDadosProdutos(BaseActivity activity) {
        super(activity);
    }

    public List<Produto> getListaProdutosDados(String usuario, String senha) {

        String requestData = "ProdutoDados\n" + usuario + "\n" + senha;
        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return new ArrayList<>();

        XmlReaderProduto xmlReaderProduto = new XmlReaderProduto(xml);
        List<Produto> listaProdutos = xmlReaderProduto.getList();

        return listaProdutos.size() > 0 ? listaProdutos : new ArrayList<Produto>();
    }

    /**
     * The request is identical to the list request, so the whole list is parsed and only its first
     * element is kept.
     */
    public Produto getProdutoDados(String usuario, String senha) {

        String requestData = "ProdutoDados\n" + usuario + "\n" + senha;
        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return null;

        XmlReaderProduto xmlReaderPacote = new XmlReaderProduto(xml);
        List<Produto> listaProdutos = xmlReaderPacote.getList();

        if (listaProdutos.size() > 0)
            return listaProdutos.get(0);

        return null;
    }


}
