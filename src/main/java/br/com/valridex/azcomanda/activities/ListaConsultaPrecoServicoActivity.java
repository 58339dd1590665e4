/*
 * Lists the services that match the text typed in ConsultaPrecoActivity's item field, and sends
 * the tapped one back to that screen. pesquisarServicos loads them in an AsyncTask and turns each
 * Servico into a name/code row in dataList. finalizaDialogo posts the outcome to the Handler, so
 * AtualizarTela or an error toast runs on the main thread. The rows and listaServicos share one
 * order, so a clicked position selects its Servico. The click then fills ConsultaPrecoActivity's
 * fields, runs its value and resale lookups and finishes with RESULT_OK.
 */
package br.com.valridex.azcomanda.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosServicos;
import br.com.valridex.azcomanda.pojo.Servico;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaConsultaPrecoServicoActivity extends BaseActivity {

    private ListView listItens;
    private TextView nome;
    private TextView codigo;
    /**
     * Services from the last search, matching the dataList rows one for one.
     */
    private List<Servico> listaServicos;
    /**
     * Bound to the main thread when the activity is built, so finalizaDialogo's work runs there.
     */
    private Handler handler = new Handler();
    /**
     * Created on the first search only and kept for later ones.
     */
    private CarregaDadosServicos carregaDadosServicos;
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    /**
     * Uses the same binding as the product list: "nome" goes to text1 and "id" to text2.
     */
    private void AtualizarTela() {
        String[] from = {"nome", "id"};
        SimpleAdapter adapter = new SimpleAdapter(ListaConsultaPrecoServicoActivity.this, dataList,
                android.R.layout.two_line_list_item, from,
                new int[]{android.R.id.text1, android.R.id.text2});
        listItens.setAdapter(adapter);
        if (listItens == null) {
            Toast.makeText(ListaConsultaPrecoServicoActivity.this, "Não foi encontrado dados nesta busca.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * With ERRO true it shows MSG and keeps the current list; with false it rebuilds the adapter
     * from dataList.
     */
    private void finalizaDialogo(final boolean ERRO, final String MSG) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ERRO) {
                    Toast.makeText(ListaConsultaPrecoServicoActivity.this, MSG, Toast.LENGTH_LONG).show();
                } else {
                    AtualizarTela();
                }
            }
        });
    }

    private void pesquisarServicos() {
        if (carregaDadosServicos == null){
            carregaDadosServicos = new CarregaDadosServicos(BaseActivity.currentActivity);
        }
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... parms) {
                try {
                    // Cleared so rows from an earlier search are not kept.
                    dataList.clear();
                    // The search text comes from ConsultaPrecoActivity's static field as it stands
                    // when the task runs, and "0" is passed as the second argument.
                    listaServicos = carregaDadosServicos.getListaServicos(ConsultaPrecoActivity.edItemCP.getText().toString(), "0");
                    // An empty list is not an error: it still refreshes and shows no rows. Only
                    // null gives the "Nenhum preço localizado." toast.
                    if (listaServicos != null) {
                        if (listaServicos.size() > 0) {
                            for (int i = 0; i < listaServicos.size(); i++) {
                                HashMap<String, String> linha = new HashMap<String, String>();
                                linha.put("nome", listaServicos.get(i).getNome().toString());
                                linha.put("id", String.valueOf(listaServicos.get(i).getCodigo()));
                                dataList.add(linha);
                            }
                        }
                        finalizaDialogo(false, "");
                    } else {
                        finalizaDialogo(true, "Nenhum preço localizado.");
                    }
                } catch (Exception ex) {
                    // Any exception is reported as a toast with its toString text.
                    finalizaDialogo(true, ex.toString());
                }
                return null;
            }
        };
        task.execute();
    }

    @Override
    protected void initScreen() {
        listItens = (ListView) findViewById(R.id.lista);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.lista_generica);
        super.onCreate(savedInstanceState);

        pesquisarServicos();

        listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds "code - name" from the tapped row, so 7 and Corte give "7 - Corte", and
                // writes it to both ConsultaPrecoActivity fields.
                codigo = (TextView) view.findViewById(android.R.id.text2);
                nome = (TextView) view.findViewById(android.R.id.text1);

                String aux = codigo.getText().toString() + " - " + nome.getText().toString();

                if (aux.length() > 0) {
                    ConsultaPrecoActivity.edItemCP.setText(aux);
                    ConsultaPrecoActivity.txItem.setText(aux);

                    // Indexes listaServicos by the row position, which is valid because the rows
                    // were added in the same order.
                    ConsultaPrecoActivity.servico = listaServicos.get(position);

                    // Unlike the product list, no stock lookup runs for a service; only value and
                    // resale are fetched.
                    ConsultaPrecoActivity.pesquisarValorServico();

                    ConsultaPrecoActivity.pesquisarValorRevendaServico();

                    //Informa que não é pra setar o foco no item
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("setarFocus",false);
                    setResult(Activity.RESULT_OK, returnIntent);

                    finish();
                }
            }
        });
    }
}
