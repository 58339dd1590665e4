/*
 * Builds one ValorGastoBusca per Linha element, copying twelve child-element texts as plain
 * strings with no numeric or date conversion. XmlReaderItemComprado reads these same twelve tag
 * names but converts them to typed values. Rows keep document order. A failed parse gives an empty
 * list.
 */
package br.com.valridex.azcomanda.xmlreader;

import android.support.annotation.NonNull;

import br.com.valridex.azcomanda.pojo.ValorGastoBusca;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderClientesValorGasto extends XmlReader {
    public XmlReaderClientesValorGasto(StringBuffer xml) {
        super(xml);
    }

    @NonNull
    public List<ValorGastoBusca> getList() {
        List<ValorGastoBusca> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                // The local keeps the name entradaBusca but holds a ValorGastoBusca.
                ValorGastoBusca entradaBusca = new ValorGastoBusca();
                entradaBusca.setDataHora(getElementText(eElement, "DATA_HORA"));
                entradaBusca.setCodigoCliente(getElementText(eElement, "CODIGO_CLIENTE"));
                entradaBusca.setCodigoProfissional(getElementText(eElement, "CODIGO_PROFISSIONAL"));
                entradaBusca.setNomeProfissional(getElementText(eElement, "NOME_PROFISSIONAL"));
                entradaBusca.setCodigoAssistente(getElementText(eElement, "CODIGO_ASSISTENTE"));
                entradaBusca.setNomeAssistente(getElementText(eElement, "NOME_ASSISTENTE"));
                entradaBusca.setTipoItem(getElementText(eElement, "TIPO_ITEM"));
                entradaBusca.setCodigoItem(getElementText(eElement, "CODIGO_ITEM"));
                entradaBusca.setNomeItem(getElementText(eElement, "NOME_ITEM"));
                entradaBusca.setCodigoCompraPacote(getElementText(eElement, "CODIGO_COMPRA_PACOTE"));
                entradaBusca.setQuantidadeItem(getElementText(eElement, "QUANTIDADE_ITEM"));
                // TOTAL is stored through setValortotal; an absent tag leaves an empty string
                // there.
                entradaBusca.setValortotal(getElementText(eElement, "TOTAL"));
                list.add(entradaBusca);
            }
        }
        return list;
    }
}
