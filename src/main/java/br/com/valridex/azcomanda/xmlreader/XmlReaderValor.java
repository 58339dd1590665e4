/*
 * Reads price rows from the shared Linha list into one of two item types, chosen by which method
 * the caller invokes. Both methods read PRECO_UNITARIO, PRECO_UNITARIO_COM_DESCONTO and
 * DESCONTO_MAXIMO. They differ only in the target class and in DESCONTO_MAXIMO becoming a float
 * for clients and a double for professionals. Each call builds a new list, so calling both on one
 * instance gives two independent lists over the same rows.
 */
package br.com.valridex.azcomanda.xmlreader;

import br.com.valridex.azcomanda.pojo.ItemVendaCliente;
import br.com.valridex.azcomanda.pojo.ItemVendaProfissional;
import br.com.valridex.azlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlReaderValor extends XmlReader {
    public XmlReaderValor(StringBuffer xml) {
        super(xml);
    }

    public List<ItemVendaCliente> getListaCliente() {
        List<ItemVendaCliente> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                ItemVendaCliente itemVenda = new ItemVendaCliente();
                itemVenda.setPrecoUnitario(Utils.stringToDouble(getElementText(eElement, "PRECO_UNITARIO")));
                itemVenda.setPrecoUnitarioComDesconto(Utils.stringToDouble(getElementText(eElement, "PRECO_UNITARIO_COM_DESCONTO")));
                // DESCONTO_MAXIMO is converted with stringToFloat here and stored through
                // setDescontoMaximoUnitario.
                itemVenda.setDescontoMaximoUnitario(Utils.stringToFloat(getElementText(eElement, "DESCONTO_MAXIMO")));
                list.add(itemVenda);
            }
        }
        return list;
    }

    public List<ItemVendaProfissional> getListaProfissional() {
        List<ItemVendaProfissional> list = new ArrayList<>();
        if (linhas == null)
            return list;
        for (int i = 0; i < linhas.getLength(); i++) {
            Node nNode = linhas.item(i);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) nNode;
                ItemVendaProfissional itemVenda = new ItemVendaProfissional();
                itemVenda.setPrecoUnitario(Utils.stringToDouble(getElementText(eElement, "PRECO_UNITARIO")));
                itemVenda.setPrecoUnitarioComDesconto(Utils.stringToDouble(getElementText(eElement, "PRECO_UNITARIO_COM_DESCONTO")));
                // Same tag as in getListaCliente, but converted with stringToDouble.
                itemVenda.setDescontoMaximoUnitario(Utils.stringToDouble(getElementText(eElement, "DESCONTO_MAXIMO")));
                list.add(itemVenda);
            }
        }
        return list;
    }
}
