package br.com.valridex.azcomanda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azcomanda.carregadados.CarregaDadosItensComprados;
import br.com.valridex.azcomanda.carregadados.CarregaDadosPacotes;
import br.com.valridex.azcomanda.pojo.ItensComprados;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Venda ao Cliente aberta pelo menu principal, digitada no teclado da tela, contra o servidor AZ
 * substituto; o resultado de cada venda é lido do servidor pelas classes CarregaDados do app.
 */
public class VendaClienteTest extends AppTeste {

    private ActivityController<VendaClienteActivity> controle;

    /** Os campos estáticos da tela valem por todo o processo; cada teste começa como num processo novo. */
    @Before
    public void limpaVenda() {
        VendaClienteActivity.cliente = null;
        VendaClienteActivity.profissional = null;
        VendaClienteActivity.produto = null;
        VendaClienteActivity.servico = null;
        VendaClienteActivity.pacote = null;
        VendaClienteActivity.assistente = null;
        VendaClienteActivity.itemVendaCliente = null;
        VendaClienteActivity.parametrosAndroid = null;
    }

    private VendaClienteActivity abreVenda() throws Exception {
        cadastraCasa("azcomanda", "1234");
        AZComandaActivity menu = abre(AZComandaActivity.class);
        tecla(menu, R.id.bt_start1);
        controle = Robolectric.buildActivity(VendaClienteActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        espera();
        return controle.get();
    }

    /** Digita o texto no campo com foco e tecla CONFIRMA. */
    private void informa(Activity tela, String texto) {
        digita(tela, texto);
        confirma(tela);
    }

    /** Cliente, profissional e tipo de venda pelo teclado. */
    private VendaClienteActivity iniciaVenda(String cliente, String profissional, int tipo) throws Exception {
        VendaClienteActivity tela = abreVenda();
        informa(tela, cliente);
        informa(tela, profissional);
        tecla(tela, tipo);
        return tela;
    }

    /** Na lista que a tela abriu, toca a linha cujo nome contém o texto (null: nenhuma) e devolve o resultado à tela. */
    private Activity escolhe(Activity tela, String nome) throws Exception {
        Activity lista = proxima(tela);
        ListView lv = lista.findViewById(R.id.lista);
        for (int i = 0; nome != null && i < lv.getAdapter().getCount(); i++) {
            if (((Map<?, ?>) lv.getAdapter().getItem(i)).get("nome").toString().contains(nome)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                break;
            }
        }
        devolve(tela, lista);
        return lista;
    }

    private void devolve(Activity tela, Activity lista) {
        shadowOf(tela).receiveResult(lista.getIntent(), shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
        espera();
    }

    private List<String> nomesDaLista(ListView lv) {
        List<String> nomes = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            nomes.add(((Map<?, ?>) lv.getAdapter().getItem(i)).get("nome").toString());
        }
        return nomes;
    }

    /** O último aviso aberto na tela (os diálogos "Carregando..." não contam). */
    private AlertDialog aviso() {
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (int i = dialogos.size() - 1; i >= 0; i--) {
            if (dialogos.get(i) instanceof AlertDialog && !(dialogos.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) dialogos.get(i);
            }
        }
        return null;
    }

    private String textoDoAviso() {
        return ((TextView) aviso().findViewById(android.R.id.message)).getText().toString();
    }

    private void gravaSim() {
        assertEquals("Deseja gravar a venda?", textoDoAviso());
        aviso().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
    }

    private void ok() {
        aviso().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
    }

    private ItensComprados ultimoItem(VendaClienteActivity tela, int cliente) {
        List<ItensComprados> itens = new CarregaDadosItensComprados(tela).getListaItensCompradosDados(cliente, 0);
        return itens.get(itens.size() - 1);
    }

    private int quantosItens(VendaClienteActivity tela, int cliente) {
        return new CarregaDadosItensComprados(tela).getListaItensCompradosDados(cliente, 0).size();
    }

    private static String texto(TextView campo) {
        return campo.getText().toString();
    }

    @Test
    public void vendeProdutoPeloCodigoComDescontoEAssistente() throws Exception {
        VendaClienteActivity tela = iniciaVenda("101", "1", R.id.bt_1);
        assertEquals("101 - Ana Souza", texto(VendaClienteActivity.edtCliente));
        assertEquals("1 - Márcia Alves", texto(VendaClienteActivity.edtProfissional));
        informa(tela, "1");
        assertEquals("1 - Shampoo Hidratante", texto(VendaClienteActivity.edtItem));
        informa(tela, "2");
        informa(tela, "5"); // desconto em reais
        informa(tela, "2"); // assistente
        assertEquals("2 - Paulo Nunes", texto(VendaClienteActivity.edtAssistente));
        confirma(tela);
        gravaSim();

        ItensComprados item = ultimoItem(tela, 1);
        assertEquals("Produto", item.getTipoItem());
        assertEquals(1, item.getCodigoItem());
        assertEquals(1, item.getCodigoProfissional());
        assertEquals(2, item.getCodigoAssistente());
        assertEquals(2.0, item.getQuantidadeItem(), 0);
        assertEquals(65.0, item.getTotal(), 0.001);
        assertEquals("", texto(VendaClienteActivity.edtCliente));
    }

    @Test
    public void vendeServicoPelasListasComAjusteEAssistente() throws Exception {
        VendaClienteActivity tela = abreVenda();
        informa(tela, "an");
        escolhe(tela, "Ana Souza");
        assertEquals("1 - Ana Souza", texto(VendaClienteActivity.edtCliente));
        informa(tela, "alves");
        escolhe(tela, "Márcia");
        assertEquals("1 - Márcia Alves", texto(VendaClienteActivity.edtProfissional));
        tela.findViewById(R.id.txtServico).performClick();
        informa(tela, "corte");
        escolhe(tela, "Corte");
        assertEquals("1 - Corte Feminino", texto(VendaClienteActivity.edtItem));
        confirma(tela); // quantidade vazia = 1
        confirma(tela); // sem desconto
        informa(tela, "10"); // ajuste
        informa(tela, "paulo");
        escolhe(tela, "Paulo");
        assertEquals("2 - Paulo Nunes", texto(VendaClienteActivity.edtAssistente));
        confirma(tela);
        gravaSim();

        ItensComprados item = ultimoItem(tela, 1);
        assertEquals("Serviço", item.getTipoItem());
        assertEquals(1, item.getCodigoItem());
        assertEquals(2, item.getCodigoAssistente());
        assertEquals(1.0, item.getQuantidadeItem(), 0);
        assertEquals(70.0, item.getTotal(), 0.001);
    }

    @Test
    public void vendePacoteComAssinatura() throws Exception {
        VendaClienteActivity tela = iniciaVenda("103", "2", R.id.bt_3);
        informa(tela, "0");
        ListView lista = escolhe(tela, "Pacote Escova").findViewById(R.id.lista);
        assertTrue(((Map<?, ?>) lista.getAdapter().getItem(0)).get("id").toString().endsWith("Créditos restantes: 5"));
        assertEquals("3 - Escova", texto(VendaClienteActivity.edtItem));
        informa(tela, "2");
        confirma(tela); // sem assistente: pede a assinatura

        Assinatura assinatura = (Assinatura) proxima(tela);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, assinatura.getRequestedOrientation());
        View quadro = ((ViewGroup) assinatura.findViewById(R.id.quadro_assinatura)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        quadro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        quadro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        quadro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 20, 0));
        assinatura.findViewById(R.id.bt_ok_assinatura).performClick();
        // O quadro é em paisagem: de volta, a tela de venda é recriada em retrato e pede a confirmação
        controle.recreate();
        espera();
        tela = controle.get();
        devolve(tela, assinatura);
        gravaSim();

        ItensComprados item = ultimoItem(tela, 3);
        assertEquals("Pacote_Credito", item.getTipoItem());
        assertEquals(3, item.getCodigoItem());
        assertEquals(501, item.getCodigoCompraPacote());
        assertEquals(2.0, item.getQuantidadeItem(), 0);
        assertEquals(3, new CarregaDadosPacotes(tela).getListaPacotesDados("3", "2").get(0).getCreditoRestante());
    }

    @Test
    public void regraDeEntradaNoCodigoENaLista() throws Exception {
        VendaClienteActivity tela = abreVenda();
        informa(tela, "2"); // código do cliente, não o vinculado
        assertEquals("Cliente sem registro de entrada.", textoDoAviso());
        assertEquals("", texto(VendaClienteActivity.edtCliente));

        informa(tela, "a"); // a lista só traz quem teve entrada hoje
        Activity lista = escolhe(tela, "Daniel");
        List<String> nomes = nomesDaLista(lista.findViewById(R.id.lista));
        assertTrue(nomes.contains("Ana Souza") && nomes.contains("Carla Dias"));
        assertFalse(nomes.contains("Bruno Lima") || nomes.contains("Elisa Mota"));
        assertEquals("4 - Daniel Rocha", texto(VendaClienteActivity.edtCliente));
        assertTrue(VendaClienteActivity.edtProfissional.isFocused());
    }

    @Test
    public void listaDeClientesComOsParametrosDaCasa() throws Exception {
        VendaClienteActivity tela = iniciaVenda("101", "1", R.id.bt_1);
        informa(tela, "1");
        informa(tela, "2");
        informa(tela, "5"); // o desconto consulta os parâmetros pela venda aberta
        ClientesListaActivity lista = abre(ClientesListaActivity.class);
        ListView lv = lista.findViewById(R.id.listaClientes);
        for (long fim = System.currentTimeMillis() + 10000; lv.getAdapter() == null && System.currentTimeMillis() < fim; ) {
            espera();
        }
        List<String> nomes = nomesDaLista(lv);
        assertTrue(nomes.contains("Ana Souza") && !nomes.contains("Bruno Lima")); // só quem teve entrada hoje
    }

    @Test
    public void clienteSomentePeloCodigoVinculadoLidoPelaCamera() throws Exception {
        usaDados("parametro|BLOQUEIA_CLIENTE_S_REG_ENTR|0", "parametro|LOCAL_CLIE_SOMENTE_COD_VINC|1");
        VendaClienteActivity tela = abreVenda();
        informa(tela, "2");
        assertEquals("Cliente não localizado.", textoDoAviso());
        tecla(tela, R.id.bt_codigobarras); // o cartão do cliente lido pela câmera
        Intent leitura = shadowOf(tela).getNextStartedActivity();
        shadowOf(tela).receiveResult(leitura, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "102"));
        confirma(tela);
        assertEquals("102 - Bruno Lima", texto(VendaClienteActivity.edtCliente));
    }

    @Test
    public void quantidadeContraEstoqueECreditosEDescontoMaximo() throws Exception {
        VendaClienteActivity tela = iniciaVenda("101", "1", R.id.bt_1);
        informa(tela, "sham");
        escolhe(tela, "Shampoo");
        assertEquals("1 - Shampoo Hidratante", texto(VendaClienteActivity.edtItem));
        informa(tela, "1,5");
        assertEquals("Quantidade inválida.", textoDoAviso());
        informa(tela, "11");
        assertEquals("A quantidade não pode ser superior ao total em estoque: 10.0", textoDoAviso());
        ok();
        assertEquals("", texto(VendaClienteActivity.edtQuantidade));
        informa(tela, "2");
        informa(tela, "8"); // máximo: 3,50 por unidade
        assertEquals("O valor máximo de desconto para este produto é de: " + String.format("R$ %.2f", 7.0), textoDoAviso());
        assertEquals("", texto(VendaClienteActivity.edtDesconto));
        informa(tela, "7");
        assertEquals(String.format("R$ %.2f", 63.0), texto(VendaClienteActivity.tvValorTotal));

        tecla(tela, R.id.bt_cancelar);
        informa(tela, "103");
        informa(tela, "2");
        tecla(tela, R.id.bt_3);
        informa(tela, "0");
        escolhe(tela, "Pacote Escova");
        informa(tela, "6"); // restam 5 créditos
        assertEquals("A quantidade informada é maior que os créditos do pacote.", textoDoAviso());
    }

    @Test
    public void recusasDoServidor() throws Exception {
        usaDados("produto|5|Gel Fixador|0|Sim|Nao|Nao|10.00|20.00|20.00|0");
        VendaClienteActivity tela = iniciaVenda("101", "1", R.id.bt_1);
        informa(tela, "5");
        informa(tela, "1");
        confirma(tela);
        gravaSim();
        assertEquals("O estoque do produto informado está vazio.", textoDoAviso());

        ok();
        informa(tela, "101");
        informa(tela, "1");
        tecla(tela, R.id.bt_2);
        informa(tela, "1");
        confirma(tela); // quantidade 1
        confirma(tela); // sem desconto
        confirma(tela); // sem ajuste
        informa(tela, "3"); // assistente: Rita não faz corte
        assertEquals(1, dialogosCom("O profissional não possui habilidade para o serviço escolhido."));
        assertEquals("", texto(VendaClienteActivity.edtAssistente));

        tecla(tela, R.id.bt_cancelar);
        informa(tela, "102"); // Bruno não teve entrada hoje
        informa(tela, "1");
        tecla(tela, R.id.bt_1);
        informa(tela, "3");
        informa(tela, "1");
        confirma(tela);
        gravaSim();
        assertEquals("Este cliente não teve seu registro de entrada efetuado.", textoDoAviso());
        assertEquals(0, quantosItens(tela, 2));
        assertEquals(2, quantosItens(tela, 1)); // só os do arquivo de dados: o gel não foi vendido
    }

    /** Com a quantidade automática, o total é o do item escolhido, não o do anterior. */
    @Test
    public void quantidadeAutomaticaEMultiLancamento() throws Exception {
        usaDados("parametro|NAO_QTD_PRODUTO|1", "parametro|NAO_QTD_SERVICO|1", "parametro|MULTI_LANCAMENTO|1",
                "produto|6|Tônico Capilar|10|Nao|Nao|Nao|10.00|20.00|0|0");
        VendaClienteActivity tela = iniciaVenda("101", "1", R.id.bt_1);
        informa(tela, "3");
        assertEquals("1", texto(VendaClienteActivity.edtQuantidade));
        confirma(tela); // sem assistente
        gravaSim();
        assertEquals(3, ultimoItem(tela, 1).getCodigoItem());
        assertEquals("101 - Ana Souza", texto(VendaClienteActivity.edtCliente));
        assertEquals("1", texto(VendaClienteActivity.edtProfissional));

        tecla(tela, R.id.bt_apagar);
        informa(tela, "zzz"); // nenhum profissional: não volta o escolhido antes
        escolhe(tela, null);
        assertEquals("Profissional não localizado.", textoDoAviso());
        assertEquals("", texto(VendaClienteActivity.edtProfissional));

        tecla(tela, R.id.bt_cancelar);
        assertTrue(VendaClienteActivity.edtCliente.isEnabled());
        informa(tela, "101");
        informa(tela, "1");
        tecla(tela, R.id.bt_2);
        informa(tela, "1"); // Corte Feminino pelo código
        assertEquals(String.format("R$ %.2f", 60.0), texto(VendaClienteActivity.tvValorTotal));
        tecla(tela, R.id.bt_cancelar);
        informa(tela, "101");
        informa(tela, "1");
        tecla(tela, R.id.bt_1);
        informa(tela, "esm");
        escolhe(tela, "Esmalte");
        assertEquals(String.format("R$ %.2f", 9.9), texto(VendaClienteActivity.tvValorTotal));
        tecla(tela, R.id.bt_cancelar);
        informa(tela, "101");
        informa(tela, "1");
        tecla(tela, R.id.bt_1);
        informa(tela, "6"); // sem preço com desconto: vale o preço de lista
        assertEquals(String.format("R$ %.2f", 20.0), texto(VendaClienteActivity.tvValorTotal));
    }
}
