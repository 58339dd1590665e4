/*
 * Maps each Linha element into a Permissao that holds six module permissions. Each one is the raw
 * text of its MODULO_ tag, with no conversion, so callers interpret those strings themselves. An
 * absent tag leaves an empty string, and a failed parse gives an empty list.
 */
package br.com.valridex.azcomanda.xmlreader;

import android.support.annotation.NonNull;

import br.com.valridex.azcomanda.pojo.Permissao;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderPermissao extends XmlReader {
    public XmlReaderPermissao(StringBuffer xml) {
        super(xml);
    }

    @NonNull
    public List<Permissao> getList() {
        List<Permissao> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                Permissao permissao = new Permissao();

                // Each tag is matched case-sensitively among all descendants of the row element.
                permissao.setModuloVenda(getElementText(eElement, "MODULO_VENDA"));
                permissao.setModuloConsultaPreco(getElementText(eElement, "MODULO_CONSULTA_PRECO"));
                permissao.setModuloRegistroEntrada(getElementText(eElement, "MODULO_REGISTRO_ENTRADA"));
                permissao.setModuloValorGasto(getElementText(eElement, "MODULO_VALOR_GASTO"));
                permissao.setModuloVendaProfissional(getElementText(eElement, "MODULO_VENDA_PROFISSIONAL"));
                permissao.setModuloExclusaoVendas(getElementText(eElement, "MODULO_EXCLUSAO_VENDAS"));

                list.add(permissao);
            }
        }
        return list;
    }
}
