package br.com.valridex.azlib.services;

import static org.junit.Assert.assertEquals;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azcomanda.activities.ConfiguracoesEditarActivity;
import br.com.valridex.azlib.pojo.Casa;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * As regras do protocolo do servidor AZ que CarregaDados.getDados lê por um socket de verdade: cada
 * caso manda ao app os bytes exatos de uma resposta.
 */
public class CarregaDadosTest extends AppTeste {

    private ConfiguracoesEditarActivity tela;
    private CompletableFuture<String> pedido;

    @Before
    public void abreTela() {
        tela = abre(ConfiguracoesEditarActivity.class);
    }

    /** Um servidor de um pedido só: lê até "\n Fim", responde os bytes dados e fecha. */
    private Casa servidorQueResponde(String resposta) throws Exception {
        ServerSocket escuta = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        pedido = CompletableFuture.supplyAsync(() -> {
            try (ServerSocket ss = escuta; Socket s = ss.accept()) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream lido = new ByteArrayOutputStream();
                while (!lido.toString(StandardCharsets.ISO_8859_1).endsWith("\n Fim")) {
                    lido.write(in.read());
                }
                s.getOutputStream().write(resposta.getBytes(StandardCharsets.ISO_8859_1));
                return lido.toString(StandardCharsets.ISO_8859_1);
            } catch (Exception e) {
                return e.toString();
            }
        });
        return casa(escuta.getLocalPort());
    }

    private static Casa casa(int porta) {
        Casa casa = new Casa();
        casa.setLogin("caixa");
        casa.setSenha("4321");
        casa.setIp("127.0.0.1");
        casa.setPorta(porta);
        return casa;
    }

    private String getDados(Casa casa, String param) {
        String resposta = new CarregaDados(tela).getDados(casa, param);
        espera();
        return resposta;
    }

    @Test
    public void corpoComCabecalhoEConfirmacao() throws Exception {
        // 12 caracteres quaisquer, o tamanho do corpo, '>' e o corpo (o primeiro byte vira '<')
        assertEquals("<Dados><Linha><NOME>Ana Souza</NOME></Linha></Dados>",
                getDados(servidorQueResponde("<TamanhoXML=52>?Dados><Linha><NOME>Ana Souza</NOME></Linha></Dados>"),
                        "ClienteDados\n1\n1\nSim"));
        assertEquals("AZComanda\ncaixa\n4321\nClienteDados\n1\n1\nSim\n Fim", pedido.get(5, TimeUnit.SECONDS));

        // tamanho 0: a confirmação
        assertEquals("<Ok>", getDados(servidorQueResponde("AZCOMANDA0000>"), "TestaConexao"));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    /** Cada recusa que o servidor manda sem cabeçalho (ou com ele) dá "" e um só alerta com sua mensagem. */
    @Test
    public void cadaRecusaMostraSuaMensagem() throws Exception {
        String[][] recusas = {
                {"<Erro>", "Ocorreu um erro ao processar os dados."},
                {"<Senha>", "O usuário e/ou senha são inválidos."},
                {"<Permissao>", "O usuário não possui permissão para acessar esse app."},
                {"<PermissaoModulo>", "O usuário não possui permissão para acessar este módulo."},
                {"<Habilidade>", "O profissional não possui habilidade para o serviço escolhido."},
                {"<ClienteSemRegEnt>", "Este cliente não teve seu registro de entrada efetuado."},
                {"<EstoqueVazio>", "O estoque do produto informado está vazio."},
        };
        for (String[] recusa : recusas) {
            for (String resposta : new String[] {recusa[0], "<TamanhoXML=" + recusa[0].length() + ">" + recusa[0]}) {
                int dialogos = ShadowDialog.getShownDialogs().size();
                assertEquals(resposta, "", getDados(servidorQueResponde(resposta), "VendaCliente"));
                assertEquals(resposta, dialogos + 1, ShadowDialog.getShownDialogs().size());
                assertEquals(resposta, recusa[1], mensagemDoDialogo());
            }
        }
    }

    /** Sem servidor, ou com a resposta cortada: "" e um só alerta de problema de conexão. */
    @Test
    public void conexaoRecusadaOuRespostaCortada() throws Exception {
        int portaFechada;
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            portaFechada = ss.getLocalPort();
        }
        String problema = tela.getString(br.com.valridex.azlib.R.string.msg_problemaconexao);

        assertEquals("", getDados(casa(portaFechada), "TestaConexao"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(problema, mensagemDoDialogo());

        assertEquals("", getDados(servidorQueResponde("<TamanhoXML=52><Dados><Linha>"), "ClienteDados\n1\n1\nSim"));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(problema, mensagemDoDialogo());
    }
}
