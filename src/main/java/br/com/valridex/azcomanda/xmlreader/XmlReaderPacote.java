/*
 * Builds one Pacote per Linha element. Package, service and purchase codes and remaining credits
 * become integers, while names, STATUS and HABILIDADE stay raw strings. Rows keep document order,
 * and a failed parse yields an empty list.
 */
package br.com.valridex.azcomanda.xmlreader;

import android.support.annotation.NonNull;

import br.com.valridex.azcomanda.pojo.Pacote;
import br.com.valridex.azlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderPacote extends XmlReader {
    public XmlReaderPacote(StringBuffer xml) {
        super(xml);
    }

    @NonNull
    public List<Pacote> getList() {
        List<Pacote> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                Pacote pacote = new Pacote();

                pacote.setCodigoPacote(Utils.stringToInteger(getElementText(eElement, "CODIGO_PACOTE")));
                pacote.setNomePacote(getElementText(eElement, "NOME_PACOTE"));
                pacote.setCodigoServico(Utils.stringToInteger(getElementText(eElement, "CODIGO_SERVICO")));
                pacote.setNomeServico(getElementText(eElement, "NOME_SERVICO"));
                // The tag is plural, CREDITOS_RESTANTES, while the setter is singular; DOM tag
                // lookup matches spelling and case exactly, so the string must follow the XML.
                pacote.setCreditoRestante(Utils.stringToInteger(getElementText(eElement, "CREDITOS_RESTANTES")));
                pacote.setStatus(getElementText(eElement, "STATUS"));
                pacote.setHabilidade(getElementText(eElement, "HABILIDADE"));
                pacote.setCodigoCompra(Utils.stringToInteger(getElementText(eElement, "CODIGO_COMPRA")));
                list.add(pacote);
            }
        }
        return list;
    }
}
