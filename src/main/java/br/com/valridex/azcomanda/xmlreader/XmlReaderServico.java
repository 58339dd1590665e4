/*
 * Builds one Servico per Linha element. CODIGO becomes an integer, and PRECO_PROFISSIONAL is
 * converted by Utils.stringToFloat. NOME, HABILIDADE, ACEITA_DESCONTO and ACEITA_AJUSTE stay as
 * raw strings. An unparsed document produces an empty list.
 */
package br.com.valridex.azcomanda.xmlreader;

import android.support.annotation.NonNull;

import br.com.valridex.azcomanda.pojo.Servico;
import br.com.valridex.azlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderServico extends XmlReader {
    public XmlReaderServico(StringBuffer xml) {
        super(xml);
    }

    @NonNull
    public List<Servico> getList() {
        List<Servico> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                Servico servico = new Servico();
                servico.setCodigo(Utils.stringToInteger(getElementText(eElement, "CODIGO")));
                servico.setNome(getElementText(eElement, "NOME"));
                servico.setHabilidade(getElementText(eElement, "HABILIDADE"));
                servico.setAceitaDesconto(getElementText(eElement, "ACEITA_DESCONTO"));
                servico.setAceitaAjuste(getElementText(eElement, "ACEITA_AJUSTE"));
                // Float rather than double, unlike the same tag in XmlReaderProduto, so the price
                // keeps only float precision of about seven significant digits.
                servico.setPrecoProfissional(Utils.stringToFloat(getElementText(eElement, "PRECO_PROFISSIONAL")));

                list.add(servico);
            }
        }
        return list;
    }
}
