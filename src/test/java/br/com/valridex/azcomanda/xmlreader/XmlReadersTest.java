package br.com.valridex.azcomanda.xmlreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azcomanda.pojo.ItemVendaCliente;
import br.com.valridex.azcomanda.pojo.ItensComprados;
import br.com.valridex.azcomanda.pojo.ParametrosAndroid;
import br.com.valridex.azcomanda.pojo.Produto;
import br.com.valridex.azlib.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/**
 * Server replies read as the app reads them: bytes through Utils.retornaChar (as CarregaDados does),
 * then the XmlReader of the request, whose values go through Utils.
 */
public class XmlReadersTest {

    /** The body of a reply as CarregaDados rebuilds it from the socket, one ISO-8859-1 byte a char. */
    private static StringBuffer resposta(String xml) {
        StringBuffer texto = new StringBuffer();
        for (byte b : xml.getBytes(StandardCharsets.ISO_8859_1)) {
            texto.append(Utils.retornaChar(b));
        }
        return texto;
    }

    @Test
    public void clientesComAcentosCodigosEVinculoAusente() {
        List<Cliente> clientes = new XmlReaderCliente(resposta(
                "<Dados><Linha><CODIGO>12</CODIGO><CODIGO_VINCULADO>7</CODIGO_VINCULADO><NOME>João Conceição</NOME></Linha>"
                        + "<Linha><CODIGO>13</CODIGO><CODIGO_VINCULADO></CODIGO_VINCULADO><NOME>Ana</NOME></Linha></Dados>"))
                .getList();

        assertEquals(2, clientes.size());
        assertEquals(12, clientes.get(0).getCodigo());
        assertEquals(7, clientes.get(0).getCodigoVinculado());
        assertEquals("João Conceição", clientes.get(0).getNome());
        // An empty tag and an absent one both read as 0.
        assertEquals(0, clientes.get(1).getCodigoVinculado());
        assertEquals(0, new XmlReaderCliente(resposta("<Dados><Linha><NOME>Bia</NOME></Linha></Dados>"))
                .getList().get(0).getCodigo());
    }

    @Test
    public void parametrosInteirosComTagsVaziasOuAusentes() {
        ParametrosAndroid parametros = new XmlReaderParametrosAndroid(resposta(
                "<Dados><Linha><NAO_QTD_PRODUTO>1</NAO_QTD_PRODUTO><NAO_QTD_SERVICO></NAO_QTD_SERVICO>"
                        + "<MULTI_LANCAMENTO>1</MULTI_LANCAMENTO><BLOQUEAR_ESTOQUE_NEGATIVO>x</BLOQUEAR_ESTOQUE_NEGATIVO>"
                        + "</Linha></Dados>"))
                .getList().get(0);

        assertEquals(1, parametros.getNaoQuantidadeProduto());
        assertEquals(0, parametros.getNaoQuantidadeServico());
        assertEquals(1, parametros.getMultLancamento());
        // Text that is not a number, and a tag the reply leaves out, read as 0 without failing the reply.
        assertEquals(0, parametros.getBloquearEstoqueNegativo());
        assertEquals(0, parametros.getPedirAssinaturaPacotes());
    }

    @Test
    public void decimaisDePrecosEEstoque() {
        ItemVendaCliente valor = new XmlReaderValor(resposta(
                "<Dados><Linha><PRECO_UNITARIO>25.90</PRECO_UNITARIO><PRECO_UNITARIO_COM_DESCONTO></PRECO_UNITARIO_COM_DESCONTO>"
                        + "<DESCONTO_MAXIMO>2.5</DESCONTO_MAXIMO></Linha></Dados>"))
                .getListaCliente().get(0);

        assertEquals(25.90, valor.getPrecoUnitario(), 1e-9);
        assertEquals(0, valor.getPrecoUnitarioComDesconto(), 0);
        // The client's maximum discount is read as a float and kept by ItemVendaCliente.
        assertEquals(2.5, valor.getDescontoMaximoUnitario(), 1e-6);

        Produto produto = new XmlReaderProduto(resposta(
                "<Dados><Linha><CODIGO>5</CODIGO><NOME>Xampu</NOME><QUANTIDADE>3,5</QUANTIDADE>"
                        + "<PRECO_PROFISSIONAL>10</PRECO_PROFISSIONAL></Linha></Dados>"))
                .getList().get(0);
        assertEquals(3.5, produto.getQuantidadeEstoque(), 1e-9);
        assertEquals(10.0, produto.getPrecoProfissional(), 1e-9);
    }

    @Test
    public void itensCompradosComDataDoServidor() {
        List<ItensComprados> itens = new XmlReaderItemComprado(resposta(
                "<Dados><Linha><DATA_HORA>12/31/2026 14:05:09</DATA_HORA><CODIGO_ITEM>40</CODIGO_ITEM>"
                        + "<NOME_ITEM>Corte</NOME_ITEM><QUANTIDADE_ITEM>2</QUANTIDADE_ITEM><TOTAL>60.00</TOTAL></Linha>"
                        + "<Linha><DATA_HORA></DATA_HORA><TOTAL></TOTAL></Linha></Dados>"))
                .getList();

        ItensComprados item = itens.get(0);
        // DATA_HORA comes month first and is shown day first, as ExclusaoVendasActivity parses it back.
        assertEquals("31/12/2026 14:05:09", Utils.datetimeToString(item.getDataHora()));
        assertEquals(40, item.getCodigoItem());
        assertEquals(2.0, item.getQuantidadeItem(), 0);
        assertEquals(60.0, item.getTotal(), 0);

        assertNull(itens.get(1).getDataHora());
        assertEquals("", Utils.datetimeToString(itens.get(1).getDataHora()));
        assertEquals(0, itens.get(1).getTotal(), 0);
    }
}
