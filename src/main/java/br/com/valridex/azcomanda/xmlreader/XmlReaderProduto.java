/*
 * Builds one Produto per Linha element. CODIGO goes through stringToInteger, QUANTIDADE and
 * PRECO_PROFISSIONAL through stringToDouble. PERMITE_NEGATIVO, ACEITA_DESCONTO and ACEITA_AJUSTE
 * are kept as raw strings. Order follows the document.
 */
package br.com.valridex.azcomanda.xmlreader;

import android.support.annotation.NonNull;

import br.com.valridex.azcomanda.pojo.Produto;
import br.com.valridex.azlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderProduto extends XmlReader {
    public XmlReaderProduto(StringBuffer xml) {
        super(xml);
    }

    @NonNull
    public List<Produto> getList() {
        List<Produto> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                Produto produto = new Produto();

                produto.setCodigo(Utils.stringToInteger(getElementText(eElement, "CODIGO")));
                produto.setNome(getElementText(eElement, "NOME"));
                // The QUANTIDADE tag fills quantidadeEstoque, read as a double so a fractional
                // stock amount can be held.
                produto.setQuantidadeEstoque(Utils.stringToDouble(getElementText(eElement, "QUANTIDADE")));
                produto.setPermiteEstoqueNegativo(getElementText(eElement, "PERMITE_NEGATIVO"));
                produto.setAceitaDesconto(getElementText(eElement, "ACEITA_DESCONTO"));
                produto.setAceitaAjuste(getElementText(eElement, "ACEITA_AJUSTE"));
                // Read as a double here, whereas XmlReaderServico converts the same tag name with
                // stringToFloat.
                produto.setPrecoProfissional(Utils.stringToDouble(getElementText(eElement, "PRECO_PROFISSIONAL")));

                list.add(produto);
            }
        }
        return list;
    }
}
