/*
 * Maps each Linha element into a Profissional. CODIGO becomes an integer, while NOME, SENHA,
 * HABILIDADE and assistenteHabilidade stay strings. Rows keep document order, and a failed parse
 * gives an empty list.
 */
package br.com.valridex.azcomanda.xmlreader;

import android.support.annotation.NonNull;

import br.com.valridex.azcomanda.pojo.Profissional;
import br.com.valridex.azlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderProfissional extends XmlReader {
    public XmlReaderProfissional(StringBuffer xml) {
        super(xml);
    }

    @NonNull
    public List<Profissional> getList() {
        List<Profissional> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                Profissional profissional = new Profissional();
                profissional.setCodigo(Utils.stringToInteger(getElementText(eElement, "CODIGO")));
                profissional.setNome(getElementText(eElement, "NOME"));
                profissional.setSenha(getElementText(eElement, "SENHA"));
                profissional.setHabilidade(getElementText(eElement, "HABILIDADE"));
                // This tag is camelCase, unlike the upper-case tags above; DOM lookup is
                // case-sensitive, so the XML must spell it exactly assistenteHabilidade or the
                // field gets an empty string.
                profissional.setAssistenteHabilidade(getElementText(eElement, "assistenteHabilidade"));
                list.add(profissional);
            }
        }
        return list;
    }
}
