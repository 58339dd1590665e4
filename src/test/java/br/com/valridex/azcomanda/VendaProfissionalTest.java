package br.com.valridex.azcomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import br.com.valridex.azcomanda.activities.AZComandaActivity;
import br.com.valridex.azcomanda.activities.R;
import br.com.valridex.azcomanda.activities.VendaProfissionalActivity;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Venda ao Profissional aberta pelo menu, com o teclado da tela, contra o servidor AZ substituto;
 * cada venda é conferida nos itens que o servidor guardou.
 */
public class VendaProfissionalTest extends AppTeste {
    private static final String HABILIDADE = "O profissional não possui habilidade para o serviço escolhido.";

    @Test
    public void vendaDeServicoComProfissionalEServicoPelasListas() throws Exception {
        VendaProfissionalActivity tela = abreVenda();
        digita(tela, "ALVES");
        confirma(tela);
        escolhe(tela, "Márcia Alves");
        assertEquals("1 - Márcia Alves", campo(tela, R.id.edtProfissionalProf));

        tela.findViewById(R.id.txtServicoProf).performClick();
        digita(tela, "CORTE");
        confirma(tela);
        escolhe(tela, "Corte Feminino");
        assertEquals(String.format("R$ %.2f", 30.0), campo(tela, R.id.realVlUniProf));

        confirma(tela); // quantidade vazia vale 1
        digita(tela, "1111");
        confirma(tela);
        grava(tela);

        assertEquals("1|0|Serviço|1|1|30.00", ultimo(itens(0)));
        assertEquals("", campo(tela, R.id.edtProfissionalProf));
    }

    /** O teclado tem vírgula: uma quantidade fracionada é gravada, não perdida. */
    @Test
    public void quantidadeFracionadaGravada() throws Exception {
        VendaProfissionalActivity tela = abreVenda();
        digita(tela, "1");
        confirma(tela);
        tecla(tela, R.id.bt_1);
        digita(tela, "1");
        confirma(tela);
        digita(tela, "1,5");
        confirma(tela);
        digita(tela, "1111");
        confirma(tela);
        grava(tela);

        assertEquals("1|0|Serviço|1|1.5|45.00", ultimo(itens(0)));
    }

    @Test
    public void vendaDeProdutoComClienteEAssistentePeloCodigo() throws Exception {
        VendaProfissionalActivity tela = abreVenda();
        digita(tela, "1");
        confirma(tela);
        tecla(tela, R.id.bt_2);
        digita(tela, "1");
        confirma(tela);
        assertEquals("1 - Shampoo Hidratante", campo(tela, R.id.edtItemProf));
        digita(tela, "2");
        confirma(tela);
        digita(tela, "1");
        confirma(tela);
        assertEquals("1 - Ana Souza", campo(tela, R.id.edtClienteProf));
        digita(tela, "2");
        confirma(tela);
        assertEquals("2 - Paulo Nunes", campo(tela, R.id.edtAssistenteProf));
        assertEquals("1 - Márcia Alves", campo(tela, R.id.edtProfissionalProf));
        digita(tela, "5");
        confirma(tela);
        digita(tela, "1111");
        confirma(tela);
        confirma(tela); // Paulo não tem senha
        grava(tela);

        assertEquals("1|2|Produto|1|2|40.00", ultimo(itens(1)));
        assertTrue(pede("ProdutoDados\n1\nNao").contains("<QUANTIDADE>8</QUANTIDADE>"));
    }

    @Test
    public void usoInternoSemPrecoComClienteDaListaSoComEntrada() throws Exception {
        VendaProfissionalActivity tela = abreVenda();
        digita(tela, "3");
        confirma(tela);
        tecla(tela, R.id.bt_3);
        digita(tela, "ESMALTE");
        confirma(tela);
        escolhe(tela, "Esmalte Vermelho");
        assertEquals(String.format("R$ %.2f", 0.0), campo(tela, R.id.realVlUniProf));
        digita(tela, "3");
        confirma(tela);
        digita(tela, "A");
        confirma(tela);
        List<String> nomes = escolhe(tela, "Carla Dias");
        assertEquals("[Ana Souza, Carla Dias, Daniel Rocha]", nomes.toString()); // só quem tem entrada hoje
        confirma(tela); // sem assistente
        digita(tela, "3333");
        confirma(tela);
        grava(tela);

        assertEquals("3|0|Uso Interno|3|3|0.00", ultimo(itens(3)));
    }

    @Test
    public void senhasDoProfissionalEDoAssistenteConferidas() throws Exception {
        VendaProfissionalActivity tela = abreVenda();
        digita(tela, "ALVES");
        confirma(tela);
        escolhe(tela, "Márcia Alves");
        tecla(tela, R.id.bt_2);
        digita(tela, "3");
        confirma(tela);
        confirma(tela);
        digita(tela, "1");
        confirma(tela);
        digita(tela, "RITA");
        confirma(tela);
        escolhe(tela, "Rita Campos");
        confirma(tela); // sem valor para o assistente

        digita(tela, "9");
        confirma(tela);
        assertEquals("Senha digitada inválida", mensagemDoDialogo());
        assertEquals("", campo(tela, R.id.edtSenhaProfissionalProf));
        digita(tela, "1111");
        confirma(tela);
        digita(tela, "1111");
        confirma(tela);
        assertEquals("Senha digitada inválida", mensagemDoDialogo());
        digita(tela, "3333");
        confirma(tela);
        assertEquals(tela.getString(R.string.msg_confirmacaoinserir), mensagemDoDialogo());
        grava(tela);

        assertEquals("1|3|Produto|3|1|5.00", ultimo(itens(1)));
    }

    @Test
    public void semSenhaETelaMantidaQuandoOsParametrosPedem() throws Exception {
        usaDados("parametro|NAO_PEDIR_SENHA_VENDA_PROF|1", "parametro|MULTI_LANCAMENTO_VENDA_PROF|1");
        VendaProfissionalActivity tela = abreVenda();
        digita(tela, "2");
        confirma(tela);
        tecla(tela, R.id.bt_1);
        digita(tela, "3");
        confirma(tela);
        confirma(tela);
        assertEquals(tela.getString(R.string.msg_confirmacaoinserir), mensagemDoDialogo());
        grava(tela);

        assertEquals("2|0|Serviço|3|1|18.00", ultimo(itens(0)));
        assertEquals("2 - Paulo Nunes", campo(tela, R.id.edtProfissionalProf));
        assertEquals("", campo(tela, R.id.edtItemProf));
        assertTrue(tela.findViewById(R.id.edtAuxiliar).isFocused());
    }

    @Test
    public void clienteDesconhecidoEValorDoAssistenteAcimaDoTotalRecusados() throws Exception {
        VendaProfissionalActivity tela = abreVenda();
        digita(tela, "1");
        confirma(tela);
        tecla(tela, R.id.bt_2);
        digita(tela, "3");
        confirma(tela);
        digita(tela, "2");
        confirma(tela); // 2 x R$ 5,00
        digita(tela, "9");
        confirma(tela);
        assertEquals(MensagensCentralizadas.msg_clientenaolocalizado, mensagemDoDialogo());
        digita(tela, "1");
        confirma(tela);
        digita(tela, "2");
        confirma(tela);

        digita(tela, "11");
        confirma(tela);
        assertEquals("O Valor destinado ao assistente não pode ser superior ao valor total !", mensagemDoDialogo());
        assertEquals("", campo(tela, R.id.edtValorAssistenteProf));
        assertTrue(tela.findViewById(R.id.edtValorAssistenteProf).isFocused());
        digita(tela, "10");
        confirma(tela);
        assertEquals(String.format("R$ %.2f", 10.0), campo(tela, R.id.edtValorAssistenteProf));
        assertTrue(tela.findViewById(R.id.edtSenhaProfissionalProf).isFocused());
    }

    @Test
    public void servicoSemHabilidadeRecusado() throws Exception {
        List<String> antes = itens(0);
        VendaProfissionalActivity tela = abreVenda();
        digita(tela, "3");
        confirma(tela);
        tecla(tela, R.id.bt_1);
        digita(tela, "1");
        confirma(tela);
        assertEquals(1, dialogosCom(HABILIDADE));
        assertEquals("", campo(tela, R.id.edtItemProf));

        // a lista traz todos os serviços; o servidor recusa a venda
        digita(tela, "CORTE");
        confirma(tela);
        escolhe(tela, "Corte Feminino");
        confirma(tela);
        digita(tela, "3333");
        confirma(tela);
        grava(tela);
        assertEquals(2, dialogosCom(HABILIDADE));
        assertEquals(antes, itens(0));
    }

    /** Os parâmetros são estáticos: espera os desta venda, pedidos ao abrir a tela. */
    private VendaProfissionalActivity abreVenda() throws Exception {
        cadastraCasa("azcomanda", "1234");
        AZComandaActivity menu = abre(AZComandaActivity.class);
        VendaProfissionalActivity.parametrosAndroid = null;
        tecla(menu, R.id.bt_start5);
        VendaProfissionalActivity tela = proxima(menu);
        esperaAte(() -> VendaProfissionalActivity.parametrosAndroid != null);
        return tela;
    }

    /** Sim na confirmação; espera a resposta do servidor, depois da qual a tela limpa o item. */
    private void grava(Activity tela) {
        respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        esperaAte(() -> campo(tela, R.id.edtItemProf).isEmpty());
    }

    private void esperaAte(BooleanSupplier condicao) {
        long fim = System.currentTimeMillis() + 10000;
        while (!condicao.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < fim);
            espera();
        }
    }

    private static String campo(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** Abre a lista que a tela iniciou e toca na linha com o nome dado; devolve os nomes listados. */
    private List<String> escolhe(Activity tela, String nome) throws Exception {
        Activity lista = proxima(tela);
        ListView listView = (ListView) lista.findViewById(R.id.lista);
        esperaAte(() -> listView.getAdapter() != null);
        List<String> nomes = new ArrayList<>();
        int posicao = -1;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            String n = ((java.util.Map<String, String>) listView.getAdapter().getItem(i)).get("nome");
            nomes.add(n);
            if (n.equals(nome)) {
                posicao = i;
            }
        }
        listView.performItemClick(listView.getAdapter().getView(posicao, null, listView), posicao, posicao);
        espera();
        return nomes;
    }

    /** Pedido feito ao servidor substituto como o app o faz; devolve a resposta inteira. */
    private String pede(String param) throws Exception {
        try (Socket s = new Socket("127.0.0.1", porta)) {
            s.getOutputStream().write(("AZComanda\nazcomanda\n1234\n" + param + "\n Fim").getBytes(StandardCharsets.ISO_8859_1));
            return new String(s.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Os itens que o servidor guardou para o cliente: profissional|assistente|tipo|item|quantidade|total. */
    private List<String> itens(int cliente) throws Exception {
        List<String> itens = new ArrayList<>();
        Matcher linha = Pattern.compile("<Linha>(.*?)</Linha>").matcher(pede("ItensComprados\n" + cliente + "\n0"));
        while (linha.find()) {
            StringBuilder sb = new StringBuilder();
            for (String tag : new String[] {"CODIGO_PROFISSIONAL", "CODIGO_ASSISTENTE", "TIPO_ITEM", "CODIGO_ITEM", "QUANTIDADE_ITEM", "TOTAL"}) {
                Matcher m = Pattern.compile("<" + tag + ">([^<]*)<").matcher(linha.group(1));
                sb.append(sb.length() > 0 ? "|" : "").append(m.find() ? m.group(1) : "");
            }
            itens.add(sb.toString());
        }
        return itens;
    }

    private static String ultimo(List<String> itens) {
        return itens.isEmpty() ? null : itens.get(itens.size() - 1);
    }
}
