/*
 * SAX callbacks that turn a reply made of Linha elements into Cliente objects. startElement
 * creates a Cliente from each Linha's id attribute and raises a flag for each recognised child
 * tag. characters buffers text only while a flag is raised. endElement converts the buffered text
 * into the flagged field and lowers that flag. The current Cliente, the text buffer and the flags
 * are state shared across callbacks, so events must arrive in document order.
 */
package br.com.valridex.azcomanda.carregadados;

import br.com.valridex.azcomanda.pojo.Cliente;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CarregaDadosClientesHandler extends DefaultHandler {

    /**
     * Created at the first Linha, so getEmpList returns null for a document that has none.
     */
    private List<Cliente> clienteList = null;
    /**
     * The row being filled. It is replaced at each Linha start, so child values always land on the
     * most recent row.
     */
    private Cliente cliente = null;
    /**
     * Collects text across several characters calls, because SAX may split one element's text into
     * chunks.
     */
    private final StringBuilder texto = new StringBuilder();

    boolean expectingCodigo = false;
    boolean expectingCodigoVinculado = false;
    boolean expectingNome = false;
    boolean expectingLocCliSomCodVinculado = false;
    boolean expectingBloqCliSemRegEnt = false;

    public List<Cliente> getEmpList() {
        return clienteList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        if (qName.equalsIgnoreCase("Linha")) {

            // Integer.parseInt throws NumberFormatException when id is absent (null) or not
            // numeric. For example, id="12" sets codigo to 12.
            String numeroCliente = attributes.getValue("id");

            cliente = new Cliente();
            cliente.setCodigo(Integer.parseInt(numeroCliente));

            if (clienteList == null)
                clienteList = new ArrayList<>();

        } else if (qName.equalsIgnoreCase("CODIGO") || (qName.equalsIgnoreCase("CODIGO_VINCULADO"))) {

            // Both CODIGO and CODIGO_VINCULADO raise this same flag, so the text of either tag is
            // passed to setCodigoVinculado.
            expectingCodigoVinculado = true;

        } else if (qName.equalsIgnoreCase("NOME")) {

            expectingNome = true;

        } else if (qName.equalsIgnoreCase("POSSUI_PACOTE")) {

            //Não está sendo utilizado detalhes para pacotes possue no cliente.

        } else if (qName.equalsIgnoreCase("LOCALIZA_SOM_COD_VINC")) {

            expectingLocCliSomCodVinculado = true;

        } else if (qName.equalsIgnoreCase("PERMITE_VENDA_SEM_REG_ENT")) {

            expectingBloqCliSemRegEnt = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        if (qName.equalsIgnoreCase("Linha")) {
            // A row is added at its closing tag, after all of its children have been read.
            clienteList.add(cliente);
        }

        // The buffer is read and cleared at every end tag, including Linha, so text never carries
        // over into the next field.
        String valor = texto.toString();
        texto.setLength(0);

        // Only the first raised flag, in this fixed order, is handled at each end tag.
        if (expectingCodigo) {
            cliente.setCodigo(Integer.parseInt(valor));
            expectingCodigo = false;
        } else if (expectingNome) {
            cliente.setNome(valor);
            expectingNome = false;
        } else if (expectingCodigoVinculado) {
            cliente.setCodigoVinculado(Integer.parseInt(valor));
            expectingCodigoVinculado = false;
        } else if (expectingLocCliSomCodVinculado) {
            cliente.setLocCliSomCodVinculado(Integer.parseInt(valor));
            expectingLocCliSomCodVinculado = false;
        } else if (expectingBloqCliSemRegEnt) {
            cliente.setBloqCliSemRegEnt(Integer.parseInt(valor));
            expectingBloqCliSemRegEnt = false;
        }
    }

    /**
     * While a flag is set, all characters callbacks are collected until the element's end tag,
     * where the flag is cleared. Numeric fields parse that text with Integer.parseInt, which
     * throws on blanks or non-digits.
     */
    @Override
    public void characters(char[] ch, int start, int length) {

        if (expectingCodigo || expectingNome || expectingCodigoVinculado
                || expectingLocCliSomCodVinculado || expectingBloqCliSemRegEnt) {
            texto.append(ch, start, length);
        }
    }
}
