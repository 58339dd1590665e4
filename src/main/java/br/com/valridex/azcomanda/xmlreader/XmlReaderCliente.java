/*
 * Maps each Linha element of a parsed reply into a Cliente and returns them in document order.
 * Codes and the two integer options go through Utils.stringToInteger. NOME and POSSUI_PACOTE are
 * stored as raw text.
 */
package br.com.valridex.azcomanda.xmlreader;

import android.support.annotation.NonNull;

import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderCliente extends XmlReader {
    public XmlReaderCliente(StringBuffer xml) {
        super(xml);
    }

    @NonNull
    public List<Cliente> getList() {
        List<Cliente> list = new ArrayList<>();
        // The constructor's parse failed; an empty list keeps the @NonNull contract.
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                Cliente cliente = new Cliente();
                // A missing CODIGO tag reaches stringToInteger as an empty string, because
                // getElementText returns "" for an absent tag.
                cliente.setCodigo(Utils.stringToInteger(getElementText(eElement, "CODIGO")));

                cliente.setCodigoVinculado(Utils.stringToInteger(getElementText(eElement, "CODIGO_VINCULADO")));

                cliente.setNome(getElementText(eElement, "NOME"));
                cliente.setPossuiPacote(getElementText(eElement, "POSSUI_PACOTE"));

                // LOCALIZA_SOM_COD_VINC feeds setLocCliSomCodVinculado and PERMITE_VENDA_SEM_REG_ENT
                // feeds setBloqCliSemRegEnt; the tag-to-setter pairing follows the setter names.
                cliente.setBloqCliSemRegEnt(Utils.stringToInteger(getElementText(eElement, "PERMITE_VENDA_SEM_REG_ENT")));
                cliente.setLocCliSomCodVinculado(Utils.stringToInteger(getElementText(eElement, "LOCALIZA_SOM_COD_VINC")));

                list.add(cliente);
            }
        }
        return list;
    }
}
