/*
 * Maps each Linha element into an ItensComprados and converts text into typed values on the way.
 * DATA_HORA goes through Utils.stringToDate, every code through stringToInteger, and
 * QUANTIDADE_ITEM and TOTAL through stringToDouble. Names and TIPO_ITEM stay as strings. An absent
 * tag reaches its converter as an empty string.
 */
package br.com.valridex.azcomanda.xmlreader;

import android.support.annotation.NonNull;

import br.com.valridex.azcomanda.pojo.ItensComprados;
import br.com.valridex.azlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderItemComprado extends XmlReader {
    public XmlReaderItemComprado(StringBuffer xml) {
        super(xml);
    }

    @NonNull
    public List<ItensComprados> getList() {
        List<ItensComprados> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                ItensComprados itensComprados = new ItensComprados();

                // The accepted date format is whatever stringToDate handles; this class does no
                // date parsing of its own.
                itensComprados.setDataHora(Utils.stringToDate(getElementText(eElement, "DATA_HORA")));
                itensComprados.setCodigoCliente(Utils.stringToInteger(getElementText(eElement, "CODIGO_CLIENTE")));
                itensComprados.setCodigoProfissional(Utils.stringToInteger(getElementText(eElement, "CODIGO_PROFISSIONAL")));
                itensComprados.setNomeProfissional(getElementText(eElement, "NOME_PROFISSIONAL"));

                itensComprados.setCodigoAssistente(Utils.stringToInteger(getElementText(eElement, "CODIGO_ASSISTENTE")));
                itensComprados.setNomeAssistente(getElementText(eElement, "NOME_ASSISTENTE"));

                itensComprados.setTipoItem(getElementText(eElement, "TIPO_ITEM"));
                itensComprados.setCodigoItem(Utils.stringToInteger(getElementText(eElement, "CODIGO_ITEM")));
                itensComprados.setNomeItem(getElementText(eElement, "NOME_ITEM"));

                itensComprados.setCodigoCompraPacote(Utils.stringToInteger(getElementText(eElement, "CODIGO_COMPRA_PACOTE")));

                // Quantity and total are the only doubles; every code above became an integer.
                itensComprados.setQuantidadeItem(Utils.stringToDouble(getElementText(eElement, "QUANTIDADE_ITEM")));
                itensComprados.setTotal(Utils.stringToDouble(getElementText(eElement, "TOTAL")));

                list.add(itensComprados);
            }
        }
        return list;
    }
}
