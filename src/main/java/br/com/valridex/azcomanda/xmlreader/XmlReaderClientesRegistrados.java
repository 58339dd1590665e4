/*
 * Turns each Linha element into a RegistroEntradaBusca, keeping all four fields as raw strings
 * with no conversion. DATA_HORA is therefore passed on exactly as the XML writes it. An unparsed
 * document gives an empty list.
 */
package br.com.valridex.azcomanda.xmlreader;

import android.support.annotation.NonNull;

import br.com.valridex.azcomanda.pojo.RegistroEntradaBusca;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderClientesRegistrados extends XmlReader {
    public XmlReaderClientesRegistrados(StringBuffer xml) {
        super(xml);
    }

    @NonNull
    public List<RegistroEntradaBusca> getList() {
        List<RegistroEntradaBusca> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                RegistroEntradaBusca entradaBusca = new RegistroEntradaBusca();
                entradaBusca.setDataHora(getElementText(eElement, "DATA_HORA"));
                entradaBusca.setCodigo(getElementText(eElement, "CODIGO"));
                // The NOME tag fills the cliente field; the tag and setter names differ.
                entradaBusca.setCliente(getElementText(eElement, "NOME"));
                entradaBusca.setCodigoVinculado(getElementText(eElement, "CODIGO_VINCULADO"));
                list.add(entradaBusca);
            }
        }
        return list;
    }
}
