/*
 * Sends one text request to the host and port stored in a `Casa` over a fresh TCP socket, then
 * reads and decodes the reply. The request carries the app type, login, password and a parameter.
 * The reply is either a bare status token such as "<Senha>" or a header holding a length followed
 * by that many characters. Known status tokens and failures are shown to the user through the
 * `DefaultActivity` alert methods and turned into an empty string, so callers get either the
 * payload or "". `getDadosLoading` wraps the call with the activity's loading indicator.
 */
package br.com.valridex.azlib.services;

import android.os.Build;
import android.util.Log;

import br.com.valridex.azlib.R;
import br.com.valridex.azlib.activities.DefaultActivity;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.utils.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class CarregaDados extends Socket {
    protected DefaultActivity activity;

    private static final String TAG = "TAG_CarregaDados";

    /**
     * Milliseconds, passed only to `connect`; no read timeout is set here, so each `readByte`
     * waits as long as the socket allows.
     */
    private final int SOCKET_TIMEOUT = 500;
    /**
     * A hint of 64 MiB for the receive buffer; the operating system may grant less.
     */
    private final int SOCKET_BUFFERSIZE = 64 * 1024 * 1024;

    /**
     * The socket actually used for I/O; `getDados` replaces it with a new one on each call.
     */
    private Socket socket;
    public enum AZ_SERVICE {
        TestaConexao, ProducaoResumo
    }

    public CarregaDados(DefaultActivity activity) {
        this.activity = activity;
    }

    /**
     * Connects, writes the request, then reads the reply one byte at a time until a status token
     * or the full payload is read. On success it returns the payload; on any failure it alerts and
     * returns "".
     */
    public String getDados(DefaultActivity.AZ_APP_TYPE application_id , Casa casa, String param) {
        Log.i(TAG, "getDados() called");
        String resposta = "";
        this.socket = new Socket();
        DataInputStream dis;
        try {
            // A host name in `casa.getIp()` is resolved here; an unresolved address surfaces later
            // as an IOException from `connect`.
            InetSocketAddress endereco = new InetSocketAddress(casa.getIp(), casa.getPorta());
            Log.i(TAG, "\n-Socket addr: " + endereco.toString());

            //REQUEST
            String requisicao = application_id + "\n" + casa.getLogin() + "\n" + casa.getSenha() + "\n" + param + "\n Fim";

            // The password is masked in the log
            Log.i(TAG, "\n-Request: \n" + application_id + "\n" + casa.getLogin() + "\n***\n" + param + "\n Fim");

            // Binds an ephemeral local port before connecting, so the buffer size below is applied
            // before the connection is made, which buffers over 64 KB need in order to take
            // effect.
            this.socket.bind(null);
            this.socket.setReceiveBufferSize(SOCKET_BUFFERSIZE);
            this.socket.connect(endereco, SOCKET_TIMEOUT);

            dis = new DataInputStream(this.socket.getInputStream());

            DataOutputStream out = new DataOutputStream(this.socket.getOutputStream());
            // Both branches produce one byte per character: ISO-8859-1 encoding on API 24 and up,
            // and `writeBytes`, which keeps the low byte of each char, below that. They agree for
            // characters up to U+00FF.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                out.write(requisicao.getBytes("ISO-8859-1"));
            }else {
                out.writeBytes(requisicao);
            }

        } catch (IOException e) {
            // Connection or write failures alert and return at once, before any reply is read.
            this.activity.retornaAlerta(this.activity.getString(R.string.msg_problemaconexao));
            e.printStackTrace();
            return "";
        }

        //RESPONSE
        Boolean continuaLeitura = true;
        // False while still reading the header; true once its length has been parsed.
        Boolean primeiroBytes = false;
        StringBuilder respStr = new StringBuilder();
        int dif_bytes = 0;

        try {
            while (continuaLeitura) {
                // Status tokens match only when they equal everything read so far, so they are
                // recognized only at the very start of the reply.
                resposta += Utils.retornaChar(dis.readByte());
                if (resposta.equals("<Erro>") || resposta.equals("<Senha>") ||
                        resposta.equals("<Permissao>") || resposta.equals("<PermissaoModulo>") ||
                        resposta.equals("<Habilidade>") || resposta.equals("<ClienteSemRegEnt>") ||
                        resposta.equals("<EstoqueVazio>")) {
                    continuaLeitura = false;
                }
                else {
                    // Header bytes accumulate until the first '>'. The characters from index 12 up
                    // to it are parsed as the payload length. A header too short, or not numeric
                    // there, throws and ends with "".
                    if (!primeiroBytes) {
                        if (resposta.contains(">")){
                            primeiroBytes = true;
                            dif_bytes = Integer.parseInt(resposta.substring(12, resposta.indexOf(">")));
                            if (dif_bytes < 0){
                                throw new IOException("Invalid response length: " + dif_bytes);
                            }
                            // A length of zero means success with no payload, returned as "<Ok>".
                            if (dif_bytes == 0){
                                resposta = "<Ok>";
                                continuaLeitura = false;
                            }
                            else
                                resposta = "";
                        }
                    } else {
                        // The leading "<" counts toward the length, so the loop reads length minus
                        // one bytes. For a length of 5, it reads 4 bytes and stops when the
                        // builder holds 5 characters. This also clears `continuaLeitura`, so the
                        // outer loop ends after this pass.
                        respStr.append("<");
                        for( int byteIdx = 0; byteIdx < dif_bytes;byteIdx++ ) {
                            if( respStr.length() == dif_bytes ){
                                continuaLeitura = false;
                                break;
                            }
                            respStr.append(Utils.retornaChar(dis.readByte()));
                        }
                        resposta = respStr.toString();
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse error, including end of stream, empties the reply, which triggers
            // the connection alert below.
            resposta = "";
            e.printStackTrace();
        }finally{
            Log.v(TAG, "\n-Response: \n" + resposta);
            Log.i(TAG, "\n/Response\n");
            if ( socket != null ) {
                try {
                    this.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Each status token is shown to the user and replaced by "", so callers only need to test
        // for an empty result; "<PermissaoModulo>" uses `retornaErro` instead of `retornaAlerta`.
        if (resposta.equals("")){
            resposta = "";
            this.activity.retornaAlerta(this.activity.getString(R.string.msg_problemaconexao));
        } else if (resposta.equals("<Erro>")) {
            resposta = "";
            this.activity.retornaAlerta("Ocorreu um erro ao processar os dados.");
        } else if (resposta.equals("<Senha>")) {
            resposta = "";
            this.activity.retornaAlerta("O usuário e/ou senha são inválidos.");
        } else if (resposta.equals("<Permissao>")) {
            resposta = "";
            this.activity.retornaAlerta("O usuário não possui permissão para acessar esse app.");
        } else if (resposta.equals("<PermissaoModulo>")) {
            resposta = "";
            this.activity.retornaErro("O usuário não possui permissão para acessar este módulo.");
        } else if (resposta.equals("<Habilidade>")) {
            resposta = "";
            this.activity.retornaAlerta("O profissional não possui habilidade para o serviço escolhido.");
        } else if (resposta.equals("<ClienteSemRegEnt>")) {
            resposta = "";
            this.activity.retornaAlerta("Este cliente não teve seu registro de entrada efetuado.");
        } else if (resposta.equals("<EstoqueVazio>")) {
            resposta = "";
            this.activity.retornaAlerta("O estoque do produto informado está vazio.");
        }
        return resposta;
    }

    public String getDados(Casa casa, String param) {
        // The app type comes from the activity; without one no connection is attempted.
        if (activity.azAppType() ==null) {
            activity.retornaErro("Ocorreu um erro ao processar os dados.");
            return "";
        }
        return getDados(activity.azAppType(), casa,param);
    }

    public String getDadosLoading(Casa casa, String param) {
        // Turns the loading indicator on for the whole blocking request and off once `getDados`
        // returns.
        activity.carregando(true);
        String retorno = getDados(casa,param);
        activity.carregando(false);
        return retorno;
    }
}
