/*
 * Lists the stored Casa records read through DatabaseHelper. A tapped row opens
 * ConfiguracoesCasaActivity for that record, and the add button opens ConfiguracoesEditarActivity
 * with id 0 for a new one. The list is rebuilt in onResume, so changes made on those screens show
 * on return. The "azapptype" extra read at start is forwarded in every intent this screen starts.
 */
package br.com.valridex.azlib.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.valridex.azlib.R;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.pojo.ItemLista;
import br.com.valridex.azlib.utils.DatabaseHelper;
import br.com.valridex.azlib.utils.Lista;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConfiguracoesActivity extends DefaultActivity {
    private Button botaoAdicionar;
    private ListView listaCasas;
    /**
     * Created once in onCreate and reused by every reload in carregaCasas.
     */
    private Lista lista;
    private TextView textoNenhumaCasa;

    private void carregaCasas() {
        List<Casa> casas = DatabaseHelper.getInstance(this).getListaCasas();
        int casasTotal = casas.size();
        // With no records the placeholder text is shown and the adapter is cleared, so rows from
        // an earlier load disappear.
        if (casasTotal == 0) {
            textoNenhumaCasa.setVisibility(View.VISIBLE);
            listaCasas.setAdapter(null);
        } else {
            List<Map<String, String>> dadosLista = new LinkedList<Map<String, String>>();

            textoNenhumaCasa.setVisibility(View.INVISIBLE);

            for (int i = 0; i < casasTotal; i++) {
                Casa casa = casas.get(i);
                ItemLista item = new ItemLista(casa.getDescricao(), "Login: " + casa.getLogin(), Color.BLUE, casa.getId(), true);
                dadosLista.add(lista.createItem(item));
            }
            // Each reload replaces the section of the same title in the same Lista instance.
            lista.addSection("Casas cadastradas", dadosLista);
            listaCasas.setAdapter(lista.getAdapter());
            listaCasas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row map's "tag" value is parsed as the int id passed on under "id". The
                    // map is taken from the adapter at the tapped position.
                    int casaId = Integer.parseInt((String) ((HashMap) lista.getAdapter().getItem(position)).get("tag"));
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", casaId);
                    bundle.putString("azapptype", azAppType().name());
                    Intent configuracaoCasa = new Intent(getBaseContext(), ConfiguracoesCasaActivity.class);
                    configuracaoCasa.putExtras(bundle);
                    startActivity(configuracaoCasa);
                }
            });
        }
    }

    @Override
    protected void initScreen() {
        listaCasas = (ListView) findViewById(R.id.listaCasas);
        botaoAdicionar = (Button) findViewById(R.id.botaoAdicionar);
        textoNenhumaCasa = (TextView) findViewById(R.id.textoNenhumaCasa);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.configuracoes);
        super.onCreate(savedInstanceState);
        setTitle("Configurações");

        // Requires the launching intent to carry extras, since getString is called on the bundle
        // directly.
        Bundle bundleIntent = getIntent().getExtras();
        String azappType = bundleIntent.getString("azapptype");
        if (azappType != null) {
            setAzAppType(azappType);
        }

        lista = new Lista(this);

        botaoAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Id 0 makes ConfiguracoesEditarActivity start a blank Casa and insert it on save.
                bundle.putInt("id", 0);
                bundle.putString("azapptype", azAppType().name());
                Intent configuracaoEditar = new Intent(getBaseContext(), ConfiguracoesEditarActivity.class);
                configuracaoEditar.putExtras(bundle);
                startActivity(configuracaoEditar);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list each time the user comes back
        // from a child screen.
        carregaCasas();
    }
}
